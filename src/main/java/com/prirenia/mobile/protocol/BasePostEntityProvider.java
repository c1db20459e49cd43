/*
 * Subclasses supply the URL, the form fields and the reply parsing. send() starts a fresh thread
 * that encodes getParams(), posts them and reads the body. It calls onResponse on that same
 * thread, so a subclass may do blocking storage work there before it calls setResult. Both
 * setResult and the error path repost through one shared main-looper Handler, which puts every
 * callback on the UI thread.
 */
package com.prirenia.mobile.protocol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.deyx.framework.app.AppConfigure;
import com.deyx.framework.network.http.IProviderCallback;
import com.prirenia.mobile.util.Constant;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts getParams() form-encoded to getURL() on a background thread and hands the reply body to
 * onResponse there. setResult and failures reach the callback on the main thread.
 */
public abstract class BasePostEntityProvider<T> {

    /**
     * This is static and bound to the main looper, so it can be posted to from any worker thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private IProviderCallback<T> mCallback;

    public BasePostEntityProvider(IProviderCallback<T> callback) {
        mCallback = callback;
    }

    public abstract String getURL();

    public abstract Map<String, String> getParams();

    public abstract void onResponse(String strResult);

    /**
     * Client fields every request carries; the map is new on each call and may be extended.
     */
    public Map<String, String> getBaseParams() {
        // LinkedHashMap keeps insertion order, so the form goes out as product, os, version, then
        // whatever each subclass adds.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("product", Constant.PRODUCT);
        params.put("os", Constant.OS);
        // If the package lookup throws, version is simply left out and the request is still sent.
        try {
            Context ctx = AppConfigure.getAppContext();
            params.put("version", ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Each call starts a new thread, and nothing guards against repeats. Calling send() twice
     * posts twice and delivers two callbacks.
     */
    public void send() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    body = post();
                } catch (Exception e) {
                    e.printStackTrace();
                    onError(e.toString());
                    return;
                }
                onResponse(body);
            }
        }).start();
    }

    private String post() throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : getParams().entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // A null value is sent as empty. For example, {"a": null, "b": "x y"} encodes to
            // "a=&b=x+y", because URLEncoder turns a space into +.
            String value = entry.getValue() == null ? "" : entry.getValue();
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        byte[] data = form.toString().getBytes("UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(getURL()).openConnection();
        try {
            // A connect timeout after 10 s or a read timeout after 20 s throws, which ends in
            // onError.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(data);
            out.close();
            int status = conn.getResponseCode();
            // Only 200 counts as success. Any other status, including other 2xx codes, throws
            // "HTTP <status>".
            if (status != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + status);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) != -1) {
                buf.write(b, 0, n);
            }
            in.close();
            // The whole body is buffered in memory and decoded as UTF-8 regardless of the response
            // headers.
            return buf.toString("UTF-8");
        } finally {
            // The finally block releases the connection on both the success and the failure paths.
            conn.disconnect();
        }
    }

    private void onError(final String message) {
        if (mCallback == null) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Every transport failure reports the same code -6, with the exception text as the
                // message and null as the third argument.
                mCallback.onFailed(-6, message, null);
            }
        });
    }

    /**
     * Delivers the parsed result (null allowed) to the callback on the main thread.
     */
    protected void setResult(final T result) {
        // With no callback the result is dropped, but side effects already made in onResponse stay
        // in place.
        if (mCallback == null) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onSuccess(result);
            }
        });
    }
}
