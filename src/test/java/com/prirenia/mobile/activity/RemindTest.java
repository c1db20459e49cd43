/*
 * Robolectric tests for reminders: the tab in MainTabActivity, its two list pages filled from
 * get_remind and their reload paths, and AddRemindActivity's checks and save through set_remind.
 * serve() registers a get_remind reply holding one reminder with a given name. waitForName polls
 * until the first row shows that name, so each reload is proven by a new name. page() finds a
 * pager page by fragment class once its view exists, because the pages appear only after the tab
 * is shown.
 */
package com.prirenia.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.prirenia.mobile.FakeBackend;
import com.prirenia.mobile.app.UserConfApp;
import com.prirenia.mobile.data.RemindList;
import com.prirenia.yunxin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.prirenia.mobile.FakeBackend.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Job 8 (reminders) and its rule: name, then time, then phone. */
@RunWith(RobolectricTestRunner.class)
public class RemindTest {

    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        UserConfApp.saveAccount(RuntimeEnvironment.getApplication(), "13800138000", "13800138000", "123456");
        UserConfApp.setAccountValid(RuntimeEnvironment.getApplication(), true);
        backend = new FakeBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * One reminder with fixed mobile 13900000000 and time 2030-01-02 03:04:05; only the name
     * changes between reloads.
     */
    private void serve(String name) {
        backend.reply("get_remind", "{\"code\":0,\"data\":[{\"push_name\":\"" + name
                + "\",\"push_mobile\":\"13900000000\",\"push_time\":\"2030-01-02 03:04:05\"}]}");
    }

    /** Drags the view down 390 px and lets go. */
    static void pull(View v) {
        // Four events, each stamped with the current uptime: down at y 10, moves to 300 and 400,
        // and up at 400.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {10, 300, 400, 400};
        for (int i = 0; i < 4; i++) {
            long t = SystemClock.uptimeMillis();
            v.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], 10, ys[i], 0));
        }
    }

    /** Waits until the list's first row shows that name. */
    private static void waitForName(final ListView list, final String name) {
        // Checks the adapter item type before reading row 0, so an empty list or a row of another
        // type keeps it waiting. The row view is built from the adapter rather than read from the
        // list.
        waitUntil(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) instanceof RemindList.DataBean
                && name.equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_remind_name)).getText().toString()));
    }

    /** A page of the reminder tab's pager, once the pager has laid it out. */
    private static View page(final Fragment tab, final Class<?> cls) {
        // A one-cell array lets the polling lambda hand back the page's view.
        final View[] found = new View[1];
        waitUntil(() -> {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (cls.isInstance(f)) found[0] = f.getView();
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void listsEditsAndReloadsReminders() {
        serve("Ann");
        // Tapping tv_quare shows the reminders tab, whose RemindFragment is then found among the
        // activity's fragments.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        main.findViewById(R.id.tv_quare).performClick();
        Fragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof RemindFragment) tab = f;
        }
        View pendingPage = page(tab, NotRemindFragment.class);
        ListView pending = pendingPage.findViewById(R.id.listview);
        waitForName(pending, "Ann");
        // The pending page asks with push_status n.
        assertEquals("n", backend.forms.get("get_remind").get("push_status"));

        serve("Bob");
        // tv_contact moves to the other page, which asks with push_status y.
        tab.getView().findViewById(R.id.tv_contact).performClick();
        waitForName((ListView) page(tab, RemindPageFragment.class).findViewById(R.id.listview), "Bob");
        assertEquals("y", backend.forms.get("get_remind").get("push_status"));

        serve("Cid");
        // Pulling the pending list refreshes it from the new reply.
        pull(pendingPage.findViewById(R.id.pull_to_refresh));
        waitForName(pending, "Cid");

        // Tapping the row opens AddRemindActivity with that reminder filled in.
        pending.performItemClick(null, 0, 0);
        Intent edit = shadowOf(main).getNextStartedActivity();
        AddRemindActivity add = Robolectric.buildActivity(AddRemindActivity.class, edit).setup().get();
        assertEquals("Cid", ((EditText) add.findViewById(R.id.edit_name)).getText().toString());
        assertEquals("2030-01-02 03:04:05", ((TextView) add.findViewById(R.id.select_time)).getText().toString());
        backend.reply("set_remind", "{\"code\":0,\"msg\":\"saved\"}");
        add.findViewById(R.id.bt_save).performClick();
        // Saving finishes the editor and toasts the server's msg, and the form keeps the
        // reminder's mobile.
        waitUntil(add::isFinishing);
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000000", backend.forms.get("set_remind").get("push_mobile"));

        serve("Dan");
        // An OK result from the editor reloads the pending list.
        shadowOf(main).receiveResult(edit, Activity.RESULT_OK, null);
        waitForName(pending, "Dan");
        serve("Eve");   // a reminder notification was shown
        // This broadcast reloads the pending list as well.
        main.sendBroadcast(new Intent("com.prirenia.yunxin.activity.UPDATE_LISTVIEW"));
        waitForName(pending, "Eve");
    }

    @Test
    public void newReminderNeedsNameThenTimeThenPhone() {
        AddRemindActivity add = Robolectric.buildActivity(AddRemindActivity.class).setup().get();
        EditText phone = add.findViewById(R.id.edit_phone);
        View save = add.findViewById(R.id.bt_save);
        // Each save before all fields are filled shows one toast, for the first missing field in
        // the order name, time, phone.
        save.performClick();
        assertEquals("请输入联系人名字", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edit_name)).setText("Ann");
        save.performClick();
        assertEquals("请选择提醒时间", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.select_time).performClick();
        // The time dialog's content holds a row whose child 1 is tapped to confirm, followed by a
        // DatePicker and a TimePicker.
        ViewGroup box = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        box = (ViewGroup) ((ViewGroup) box.getChildAt(0)).getChildAt(0);
        ((DatePicker) box.getChildAt(1)).updateDate(2031, 0, 2);
        ((TimePicker) box.getChildAt(2)).setHour(3);
        ((TimePicker) box.getChildAt(2)).setMinute(4);
        ((ViewGroup) box.getChildAt(0)).getChildAt(1).performClick();
        // DatePicker months start at 0 for January and the seconds are 00, so 2031, 0, 2 at 3:04
        // reads 2031-01-02 03:04:00.
        assertEquals("2031-01-02 03:04:00", ((TextView) add.findViewById(R.id.select_time)).getText().toString());

        save.performClick();
        assertEquals("请输入联系人电话", ShadowToast.getTextOfLatestToast());
        // None of the failed checks sent a request.
        assertTrue(backend.paths.isEmpty());

        add.findViewById(R.id.select).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(SelectContactActivity.class.getName(), pick.getComponent().getClassName());
        // The picked contact's phone fills the phone field. Its name replaces Ann, as push_name
        // below shows.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("name", "Bob").putExtra("phone", "139"));
        assertEquals("139", phone.getText().toString());

        // A reply with code 3 toasts its msg and keeps the editor open.
        backend.reply("set_remind", "{\"code\":3,\"msg\":\"busy\"}");
        save.performClick();
        waitUntil(() -> "busy".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        backend.reply("set_remind", "{\"code\":0,\"msg\":\"ok\"}");
        save.performClick();
        waitUntil(add::isFinishing);
        // A successful save finishes with RESULT_OK and sends the picked name and the chosen time.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals("Bob", backend.forms.get("set_remind").get("push_name"));
        assertEquals("2031-01-02 03:04:00", backend.forms.get("set_remind").get("push_time"));
    }
}
