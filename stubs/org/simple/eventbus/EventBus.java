// Stands in for org.simple.eventbus.EventBus (AndroidEventBus, not served): own code written from its callers.
// The members carry the short names a/b/c that EventBusManager calls.
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Delivers posted events to the registered objects' {@link Subscriber} methods whose tag equals the
 * post's tag and whose single parameter accepts the event, on the thread the method's mode names.
 */
public class EventBus {
	private static final String TAG = "EventBus";
	/** Tag of a subscriber or post that names none. */
	public static final String DEFAULT_TAG = "default_tag";

	private static final EventBus DEFAULT = new EventBus();

	private final List<Subscription> subscriptions = new CopyOnWriteArrayList<Subscription>();
	/** Sticky events by "class name/tag". */
	private final Map<String, Object> stickyEvents = new ConcurrentHashMap<String, Object>();
	private final ExecutorService asyncExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "EventBus-async");
			t.setDaemon(true);
			return t;
		}
	});
	private Handler mainHandler;

	public static EventBus getDefault() {
		return DEFAULT;
	}

	/** register: every {@link Subscriber} method of the object and its superclasses. */
	public void a(Object subscriber) {
		if (subscriber == null) {
			return;
		}
		for (Subscription s : subscriptions) {
			if (s.target == subscriber) {
				return;
			}
		}
		for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				Subscriber annotation = method.getAnnotation(Subscriber.class);
				if (annotation != null && method.getParameterTypes().length == 1) {
					method.setAccessible(true);
					subscriptions.add(new Subscription(subscriber, method, annotation.tag(), annotation.mode()));
				}
			}
		}
	}

	/** registerSticky: registers the object, then hands it the sticky events its methods accept. */
	public void b(Object subscriber) {
		a(subscriber);
		for (Map.Entry<String, Object> entry : stickyEvents.entrySet()) {
			String tag = entry.getKey().substring(entry.getKey().indexOf('/') + 1);
			for (Subscription s : subscriptions) {
				if (s.target == subscriber && s.accepts(entry.getValue(), tag)) {
					deliver(s, entry.getValue());
				}
			}
		}
	}

	/** unregister */
	public void c(Object subscriber) {
		for (Subscription s : subscriptions) {
			if (s.target == subscriber) {
				subscriptions.remove(s);
			}
		}
	}

	/** post */
	public void a(Object event, String tag) {
		if (event == null) {
			return;
		}
		for (Subscription s : subscriptions) {
			if (s.accepts(event, tag)) {
				deliver(s, event);
			}
		}
	}

	/** postSticky: keeps the event for objects registered later through b(Object), then posts it. */
	public void b(Object event, String tag) {
		if (event == null) {
			return;
		}
		stickyEvents.put(event.getClass().getName() + "/" + tagOf(tag), event);
		a(event, tag);
	}

	/** removeStickyEvent */
	public void a(Class<?> eventType, String tag) {
		stickyEvents.remove(eventType.getName() + "/" + tagOf(tag));
	}

	private static String tagOf(String tag) {
		return tag == null ? DEFAULT_TAG : tag;
	}

	private void deliver(final Subscription s, final Object event) {
		Runnable call = new Runnable() {
			@Override
			public void run() {
				s.invoke(event);
			}
		};
		switch (s.mode) {
			case ASYNC:
				asyncExecutor.execute(call);
				break;
			case POST:
				call.run();
				break;
			default:
				if (Looper.myLooper() == Looper.getMainLooper()) {
					call.run();
				} else {
					synchronized (this) {
						if (mainHandler == null) {
							mainHandler = new Handler(Looper.getMainLooper());
						}
					}
					mainHandler.post(call);
				}
				break;
		}
	}

	private static final class Subscription {
		final Object target;
		final Method method;
		final String tag;
		final ThreadMode mode;

		Subscription(Object target, Method method, String tag, ThreadMode mode) {
			this.target = target;
			this.method = method;
			this.tag = tag;
			this.mode = mode;
		}

		boolean accepts(Object event, String postTag) {
			return tag.equals(tagOf(postTag)) && method.getParameterTypes()[0].isInstance(event);
		}

		void invoke(Object event) {
			try {
				method.invoke(target, event);
			} catch (InvocationTargetException e) {
				Log.e(TAG, "subscriber " + method + " failed", e.getCause());
			} catch (IllegalAccessException e) {
				Log.e(TAG, "subscriber " + method + " not callable", e);
			}
		}
	}
}
