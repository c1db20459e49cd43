/*
 * Tests the call log list of MainTabActivity using Calls, a ContentProvider registered under the
 * call_log authority that CallLogManager reads. setUp clears the CallLogManager singleton, builds
 * the activity, registers the provider, and waits until two rows are listed and the second has its
 * location resolved to 上海. The tests check the list rows and the detail screen. They also check
 * how CallLogEvent notifications and change notices on the call log URI refresh the list.
 */
package com.prirenia.mobile.activity;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.widget.*;

import com.deyx.framework.notification.NotificationCenter;
import com.prirenia.mobile.FakeBackend;
import com.prirenia.mobile.app.CallLogManager;
import com.prirenia.mobile.data.*;
import com.prirenia.mobile.db.SQLCity3Manager;
import com.prirenia.yunxin.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialLogTest {

    /** The call log provider: two calls. */
    public static class Calls extends ContentProvider {
        /**
         * When set, the provider returns a third row, so a test can change what the next query
         * returns.
         */
        static boolean third;
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] cols, String sel, String[] args, String sort) {
            // addRow needs exactly as many values as the requested columns, so these positional
            // rows fit only a five-column query in the app's order.
            MatrixCursor c = new MatrixCursor(cols);
            c.addRow(new Object[]{"张三", "13800138000", System.currentTimeMillis(), 65, 1});
            // A row with no name, so the list shows the number; its location is resolved to 上海
            // later.
            c.addRow(new Object[]{null, "13902101234", 0L, 0, 3});
            if (third) c.addRow(new Object[]{null, "10086", 0L, 0, 3});
            return c;
        }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public String getType(Uri uri) { return null; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Activity act;
    private ListView list;

    @Before
    public void setUp() {
        // Creates the directory for the city database before anything opens it.
        new File(SQLCity3Manager.DB_PATH).mkdirs(); // see LocatHelperTest
        Calls.third = false;
        org.robolectric.util.ReflectionHelpers.setStaticField(CallLogManager.class, "instance", null); // its observer is on an earlier test's resolver
        act = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Settles the startup work posted by the activity before the provider is registered and
        // the log is loaded explicitly.
        ShadowLooper.idleMainLooper();
        Robolectric.buildContentProvider(Calls.class).create("call_log");
        CallLogManager.getInstance().loadCallLog(act);
        list = (ListView) act.findViewById(R.id.lv_calllog);
        // Waits both for the two rows and for the second row's location, which is filled in after
        // the rows appear.
        FakeBackend.waitUntil(() -> list.getAdapter().getCount() == 2 && "上海".equals(((CallLogData) list.getAdapter().getItem(1)).location));
    }

    private String text(int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void listsCallsAndOpensDetail() {
        // Switches to the tab that shows the call log list.
        act.findViewById(R.id.tv_contact).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(list.isShown());
        assertEquals("通话记录", ((TextView) act.findViewById(R.id.tv_recmd)).getText().toString());
        assertEquals("张三", text(0, R.id.tv_call_name));
        assertEquals("13902101234", text(1, R.id.tv_call_name));
        assertEquals("上海", text(1, R.id.tv_call_location));
        // The first row is the named call, whose 65-second duration the detail screen shows as
        // 1分5秒.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(ContactCallDetailActivity.class.getName(), next.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(ContactCallDetailActivity.class, next).setup().get();
        assertTrue(((TextView) detail.findViewById(R.id.tv_call_duration)).getText().toString().contains("1分5秒"));
    }

    @Test
    public void event202OnlyRedrawsOthersReload() {
        // Adds an item to the manager's data without going through the provider.
        CallLogManager.getInstance().getCallLogData().add(new CallLogData());
        CallLogEvent located = new CallLogEvent();
        located.eventCode = 202;
        // With code 202 the list keeps its count of 2 despite the extra item. The default-code
        // event below then makes it show 3.
        NotificationCenter.defaultCenter().publish(located);
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getAdapter().getCount());
        NotificationCenter.defaultCenter().publish(new CallLogEvent());
        ShadowLooper.idleMainLooper();
        assertEquals(3, list.getAdapter().getCount());
        Calls.third = true;   // a call added to the device's log is read again
        // The change notice on the call log URI makes the manager query Calls again, which now
        // returns 10086 as the third row, at index 2.
        act.getContentResolver().notifyChange(android.provider.CallLog.Calls.CONTENT_URI, null);
        FakeBackend.waitUntil(() -> list.getAdapter().getCount() == 3 && "10086".equals(((CallLogData) list.getAdapter().getItem(2)).number));
    }
}
