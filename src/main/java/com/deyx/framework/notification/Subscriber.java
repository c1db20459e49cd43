/*
 * Callback that NotificationCenter invokes on the main thread for each event.
 */
package com.deyx.framework.notification;

public interface Subscriber<T> {

    void onEvent(T event);
}
