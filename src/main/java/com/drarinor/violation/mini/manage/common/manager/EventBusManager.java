/*
 * Static wrappers over the default simple EventBus instance. setRegistered and setEventRegistered
 * call its b method when isRegist is true and its a method otherwise, the latter also passing the
 * event's tag; postEvent hands its argument to c.
 */
package com.drarinor.violation.mini.manage.common.manager;

import com.drarinor.violation.mini.manage.model.MyEvent;

import org.simple.eventbus.EventBus;

public class EventBusManager {

	public static void setRegistered(Object o, boolean isRegist) {
		if (isRegist) {
			EventBus.getDefault().b(o);
		} else {
			EventBus.getDefault().a(o);
		}
	}
	
	public static void postEvent(Object post){
		EventBus.getDefault().c(post);
	}

	public static void setEventRegistered(MyEvent event, boolean isRegist) {
		if (isRegist) {
			EventBus.getDefault().b(event, event.getTagStr());

		} else {
			EventBus.getDefault().a(event, event.getTagStr());
		}
	}

	/**
	 * 按事件的类型和标签处理该事件。
	 * 
	 * @param event
	 *            事件
	 */
	public static void unregisterEvent(MyEvent event) {
		// Passes the event's class and tag instead of the event object itself.
		EventBus.getDefault().a(event.getClass(), event.getTagStr());
	}
}
