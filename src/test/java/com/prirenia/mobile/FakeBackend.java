/*
 * Runs an in-process HTTP server built on com.sun.net.httpserver. handle reads each request body
 * as a URL-encoded form, records it under the path minus its leading slash, and answers with the
 * JSON set through reply. Tests register replies, act on the app, then read what was posted
 * through form, which waits in waitUntil while the Robolectric main looper runs. Construction
 * binds the port, so stop must run before the next instance is created.
 */
package com.prirenia.mobile;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The test's own backend on the app's url_host (127.0.0.1:8686): answers each path with what the test set
 * (a path never set gets 404) and keeps the form of every request.
 */
public class FakeBackend implements HttpHandler {

    /**
     * Maps a path without its leading slash to the reply body. It is read on the server thread,
     * which is why it is a concurrent map.
     */
    public final Map<String, String> replies = new ConcurrentHashMap<String, String>();
    /**
     * Lists every request path in arrival order, duplicates kept, so tests can count calls.
     */
    public final List<String> paths = new CopyOnWriteArrayList<String>();
    /**
     * Keeps only the latest form per path; a later request to the same path replaces the earlier
     * one.
     */
    public final Map<String, Map<String, String>> forms = new ConcurrentHashMap<String, Map<String, String>>();
    private final HttpServer server;

    public FakeBackend() throws Exception {
        // A backlog of 0 asks for the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8686), 0);
        server.createContext("/", this);
        server.start();
    }

    public FakeBackend reply(String path, String json) {
        replies.put(path, json);
        return this;
    }

    public void stop() {
        // A delay of 0 stops the server at once and frees the port for the next test.
        server.stop(0);
    }

    /** The form last posted to path, waiting for it while the main looper runs. */
    public Map<String, String> form(final String path) {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return forms.containsKey(path);
            }
        });
        return forms.get(path);
    }

    @Override
    public void handle(HttpExchange ex) throws java.io.IOException {
        // The query string is ignored. For example, /mycard_list is recorded as mycard_list.
        String path = ex.getRequestURI().getPath().substring(1);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1; ) {
            buf.write(b, 0, n);
        }
        Map<String, String> form = new HashMap<String, String>();
        // An empty body yields one empty pair, which is skipped. Pairs with no '=', or with '='
        // first, are dropped.
        for (String pair : buf.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        // The form is stored before the reply is written, so form() can return before the app has
        // received its response.
        forms.put(path, form);
        paths.add(path);
        String reply = replies.get(path);
        byte[] body = (reply == null ? "" : reply).getBytes("UTF-8");
        // A length of -1 means no body follows. This is used for a 404 and also for an empty
        // reply, which still gets 200.
        ex.sendResponseHeaders(reply == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
        ex.close();
    }

    /** Runs the main looper until the condition holds (the protocols answer there), at most 10 s. */
    public static void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting");
                }
                Thread.sleep(20);
                // Each pass sleeps 20 ms so the server thread can answer, then runs queued
                // main-looper work, where the app's callbacks run.
                ShadowLooper.idleMainLooper();
            }
            // One more idle after success flushes work posted alongside the change that satisfied
            // the condition.
            ShadowLooper.idleMainLooper();
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
