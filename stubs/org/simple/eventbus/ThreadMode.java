// Stands in for org.simple.eventbus.ThreadMode (AndroidEventBus, not served): own code written from its callers.
package org.simple.eventbus;

/**
 * The thread a subscriber method runs on.
 */
public enum ThreadMode {
	/** The main (UI) looper. */
	MAIN,
	/** The thread that posts the event. */
	POST,
	/** A background thread. */
	ASYNC
}
