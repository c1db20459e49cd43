package com.deyx.framework.network.http;

/**
 * Result of a protocol request, delivered on the main thread. onFailed gets -6 for a network
 * error (no connection, I/O error or a non-200 reply).
 */
public interface IProviderCallback<T> {

    void onSuccess(T result);

    void onFailed(int code, String msg, Object extra);

    void onCancel();
}
