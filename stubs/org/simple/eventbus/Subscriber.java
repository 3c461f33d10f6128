// Stands in for org.simple.eventbus.Subscriber (AndroidEventBus, not served): own code written from its callers.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method with one parameter that receives the events posted with its tag.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
	String tag() default EventBus.DEFAULT_TAG;

	ThreadMode mode() default ThreadMode.MAIN;
}
