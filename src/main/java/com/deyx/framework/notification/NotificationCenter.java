/*
 * Routes events to subscribers keyed by event class. subscriber adds a Subscriber for a class and
 * unsubscribe removes it. publish snapshots that class's list under the lock and posts delivery to
 * the main looper. The map is guarded by this instance's monitor, so publish may be called from
 * any thread while onEvent runs on the main thread.
 */
package com.deyx.framework.notification;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件分发：publish 的事件在主线程交给订阅了该事件类的 Subscriber
 */
public class NotificationCenter {

    private static final NotificationCenter mDefaultCenter = new NotificationCenter();

    /**
     * Lookup uses the event's exact runtime class, so a subscriber to a superclass or interface
     * does not receive subclass events.
     */
    private final Map<Class<?>, List<Subscriber<?>>> mSubscribers = new HashMap<Class<?>, List<Subscriber<?>>>();

    public static NotificationCenter defaultCenter() {
        return mDefaultCenter;
    }

    public synchronized <E> void subscriber(Class<E> eventClass, Subscriber<? super E> subscriber) {
        List<Subscriber<?>> list = mSubscribers.get(eventClass);
        if (list == null) {
            list = new ArrayList<Subscriber<?>>();
            mSubscribers.put(eventClass, list);
        }
        // A subscriber added twice for the same class is kept once, so it gets one call per event.
        if (!list.contains(subscriber)) {
            list.add(subscriber);
        }
    }

    public synchronized void unsubscribe(Class<?> eventClass, Subscriber<?> subscriber) {
        List<Subscriber<?>> list = mSubscribers.get(eventClass);
        if (list != null) {
            list.remove(subscriber);
        }
    }

    /**
     * The event must not be null, since its class is read first. publish returns without posting
     * when no one is subscribed.
     */
    public void publish(final Object event) {
        final List<Subscriber<?>> list;
        synchronized (this) {
            List<Subscriber<?>> registered = mSubscribers.get(event.getClass());
            if (registered == null || registered.isEmpty()) {
                return;
            }
            // The list is copied so that subscribe or unsubscribe calls made during delivery
            // cannot disturb the loop.
            list = new ArrayList<Subscriber<?>>(registered);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                for (Subscriber<?> subscriber : list) {
                    // one that unsubscribed after the publish (e.g. a destroyed screen) gets nothing
                    synchronized (NotificationCenter.this) {
                        List<Subscriber<?>> registered = mSubscribers.get(event.getClass());
                        if (registered == null || !registered.contains(subscriber)) {
                            continue;
                        }
                    }
                    ((Subscriber<Object>) subscriber).onEvent(event);
                }
            }
        });
    }
}
