/*
 * Tests DownloadUtil against FakeBackend, which is extended here to serve the package bytes. It
 * can send them whole, from a Range offset with 206, or as a body shorter than the length its
 * headers give. The tests check the saved file, the installer intent, the last progress
 * notification, and refusals that send no request at all. setUp clears the singleton so each test
 * gets a new DownloadUtil, marks external storage mounted and saves an account.
 */
package com.prirenia.mobile.util;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.deyx.framework.app.AppConfigure;
import com.prirenia.mobile.FakeBackend;
import com.prirenia.mobile.activity.MainTabActivity;
import com.prirenia.mobile.app.UserConfApp;
import com.sun.net.httpserver.HttpExchange;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static com.prirenia.mobile.FakeBackend.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 27: the update download started from the new-version dialog. */
@RunWith(RobolectricTestRunner.class)
public class DownloadUtilTest {

    /**
     * Twenty different characters, so a wrong offset or a doubled part shows up in the saved
     * content.
     */
    private static final String APK = "0123456789ABCDEFGHIJ";
    private final Context ctx = RuntimeEnvironment.getApplication();
    private FakeBackend backend;
    private String range;

    @Before
    public void setUp() throws Exception {
        // Clearing the static instance keeps one test's download state out of the next.
        DownloadUtil.instance = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserConfApp.saveAccount(ctx, "13800138000", "13800138000", "123456");
        // the test's backend, also serving the package and honouring a Range request
        backend = new FakeBackend() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String r = ex.getRequestHeaders().getFirst("Range");
                // The headers announce 40 bytes, but only 20 are written before the exchange
                // closes, so the stream ends early.
                if (ex.getRequestURI().getPath().endsWith("short.apk")) {   // announces more than it sends
                    // This branch bypasses super.handle, so it records the path itself for the
                    // wait in endsWhenTheStreamEndsEarly.
                    paths.add("files/short.apk");
                    ex.sendResponseHeaders(200, 40);
                    ex.getResponseBody().write(APK.getBytes());
                    ex.close();
                    return;
                }
                // Requests without a Range header, and any path not ending in .apk such as
                // files/app-3, get the backend's prepared reply in full.
                if (!ex.getRequestURI().getPath().endsWith(".apk") || r == null) {
                    super.handle(ex);
                    return;
                }
                range = r;
                // Keeps only the digits of the header: "bytes=8-" gives 8, and the substring
                // "89ABCDEFGHIJ" (12 bytes) is sent with 206.
                byte[] rest = APK.substring(Integer.parseInt(r.replaceAll("\\D", ""))).getBytes();
                ex.sendResponseHeaders(206, rest.length);
                ex.getResponseBody().write(rest);
                ex.close();
            }
        }.reply("files/app-2.apk", APK);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The installer intent (started 0.5 s after the last byte). */
    private Intent installer() {
        // A one-element array lets the lambda hand its result back.
        final Intent[] started = new Intent[1];
        waitUntil(() -> {
            // Running the main looper 100 ms per poll lets the delayed start of the installer
            // happen.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null;
        });
        return started[0];
    }

    private static String saved(Intent view) throws IOException {
        // Reads the file at the path of the intent's data URI.
        return new String(Files.readAllBytes(new File(view.getData().getPath()).toPath()));
    }

    @Test
    public void updateDialogDownloadsShowsProgressAndOpensTheInstaller() throws Exception {
        // The update reply offers version 2.0, not forced, with a down_url pointing at the
        // backend.
        backend.reply("update", "{\"code\":0,\"msg\":\"\",\"data\":{\"version\":\"2.0\",\"tips\":\"new\","
                + "\"down_url\":\"http://127.0.0.1:8686/files/app-2.apk\",\"forced_flag\":\"0\"}}");
        // Setting up the main activity runs the update check that shows the dialog; its positive
        // button starts the download.
        Robolectric.buildActivity(MainTabActivity.class).setup();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent view = installer();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertEquals("app-2.apk", view.getData().getLastPathSegment());
        assertEquals(APK, saved(view));
        Notification progress = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(8692);
        // The last progress update shown reads 100%.
        assertEquals("100%", progress.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void resumesAPartialDownload() throws Exception {
        // Eight bytes already sit in the cache under the URL's file name, so the download asks for
        // "bytes=8-" and appends the other 12, giving all 20.
        FileOutputStream part = new FileOutputStream(new File(AppConfigure.getDirPath("cache"), "app-2.apk"));
        part.write(APK.substring(0, 8).getBytes());
        part.close();
        // RESULT_SUCCESS means the download started; the installer intent shows that it finished.
        assertEquals(DownloadUtil.RESULT_SUCCESS,
                DownloadUtil.getInstance().startDownload("http://127.0.0.1:8686/files/app-2.apk", null));
        assertEquals(APK, saved(installer()));
        assertEquals("bytes=8-", range);
    }

    @Test
    public void startsOverWhenTheRangeIsIgnoredAndNamesAFileWithoutExtension() throws Exception {
        // The partial file is named app-3.apk although the URL has no extension. The backend
        // answers with 200 and the whole file whatever the range asked for. The saved file must
        // hold exactly APK, not 8 old bytes followed by 20 new ones.
        FileOutputStream part = new FileOutputStream(new File(AppConfigure.getDirPath("cache"), "app-3.apk"));
        part.write(APK.substring(0, 8).getBytes());
        part.close();
        backend.reply("files/app-3", APK);   // the whole file with 200, whatever the range
        DownloadUtil.getInstance().startDownload("http://127.0.0.1:8686/files/app-3", null);
        assertEquals(APK, saved(installer()));
    }

    @Test
    public void endsWhenTheStreamEndsEarly() {
        DownloadUtil.getInstance().startDownload("http://127.0.0.1:8686/files/short.apk", null);
        // Waits until no thread is running DownloadInfo code and the backend has seen the request,
        // so the download must end even though only 20 of the 40 announced bytes arrive.
        waitUntil(() -> {
            for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
                for (StackTraceElement e : stack)
                    if (e.getClassName().equals(DownloadUtil.DownloadInfo.class.getName())) return false;
            return backend.paths.contains("files/short.apk");
        });
    }

    @Test
    public void refusesWithoutStorageOrWithABadUrl() {
        DownloadUtil util = DownloadUtil.getInstance();
        // An ftp URL and a bare file name are both refused as bad URLs; unmounted storage gives
        // RESULT_NOSDCARD.
        assertEquals(DownloadUtil.RESULT_ERRORURL, util.startDownload("ftp://127.0.0.1/app.apk", null));
        assertEquals(DownloadUtil.RESULT_ERRORURL, util.startDownload("app.apk", null));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertEquals(DownloadUtil.RESULT_NOSDCARD, util.startDownload("http://127.0.0.1:8686/files/app-2.apk", null));
        assertNull(util.getDownloadInfo());
        // None of the refusals leaves download info or sends a request.
        assertEquals(0, backend.paths.size());
    }
}
