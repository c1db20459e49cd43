/*
 * Robolectric tests for the dial pad on MainTabActivity's first tab: typing digits, matching them
 * against three loaded contacts, showing the number's area, and what the call button does. type()
 * clears the field and enters digits. click() reports either the toast a key raised or the screen
 * it started, together with the contact or number it passed. Each test logs in a valid account and
 * lets the main looper run before the contacts are loaded.
 */
package com.prirenia.mobile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.*;

import com.prirenia.mobile.app.ContactManagerTest;
import com.prirenia.mobile.app.UserConfApp;
import com.prirenia.mobile.data.ContactBean;
import com.prirenia.mobile.db.SQLCity3Manager;
import com.prirenia.yunxin.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialTest {
    /**
     * Key ids indexed by digit, so KEYS[c - '0'] finds the key for a digit char; for example '7'
     * gives R.id.dial_7.
     */
    private static final int[] KEYS = {R.id.dial_0, R.id.dial_1, R.id.dial_2, R.id.dial_3, R.id.dial_4, R.id.dial_5,
            R.id.dial_6, R.id.dial_7, R.id.dial_8, R.id.dial_9};
    private Activity act;

    @Before
    public void setUp() {
        Context ctx = RuntimeEnvironment.getApplication();
        UserConfApp.saveAccount(ctx, "13800138000", "13800138000", "123456");
        UserConfApp.setAccountValid(ctx, true);
        new File(SQLCity3Manager.DB_PATH).mkdirs(); // see LocatHelperTest
        act = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Runs the main-thread work posted during startup before the contacts are loaded.
        ShadowLooper.idleMainLooper();
        ContactManagerTest.load(3, new String[]{"张三", "13800138000", "1"}, new String[]{"王五", "01012345678", "2"},
                new String[]{"赵六", "01012345678", "3"});
    }

    /**
     * A long press on delete empties the field, so each call starts from nothing. The return value
     * is the field as shown; for example "13902101234" reads back as "139 0210 1234".
     */
    private String type(String digits) {
        act.findViewById(R.id.dial_delete).performLongClick();
        for (char c : digits.toCharArray()) act.findViewById(KEYS[c - '0']).performClick();
        return ((TextView) act.findViewById(R.id.et_call_num)).getText().toString();
    }

    /** Clicks a key; returns the toast shown, or what the started CallWaitActivity got. */
    private String click(int id) {
        while (shadowOf(act).getNextStartedActivity() != null) ;
        // The loop above drains starts left by earlier taps, so only this tap's start is read.
        // Resetting the toasts makes a null result mean no toast was shown.
        ShadowToast.reset();
        act.findViewById(id).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        if (next == null) return ShadowToast.getTextOfLatestToast();
        ContactBean c = (ContactBean) next.getSerializableExtra("conatct");
        // The class name loses its package, so CallWaitActivity stays. A serialized contact under
        // "conatct" adds its name; otherwise the "phone" extra is added.
        return next.getComponent().getClassName().replaceAll(".*\\.", "") + (c != null ? " " + c.mContactName : " " + next.getStringExtra("phone"));
    }

    @Test
    public void typesMatchesAndCallsContact() {
        ListView matches = (ListView) act.findViewById(R.id.lv_dial_contact);
        TextView area = (TextView) act.findViewById(R.id.tv_area_dial);
        assertEquals("139 0210 1234", type("13902101234"));
        // No loaded contact begins with these digits, and the area row shows the place found for
        // them.
        assertEquals(0, matches.getAdapter().getCount());
        assertEquals(View.VISIBLE, area.getVisibility());
        assertEquals("上海", area.getText().toString());
        assertEquals("138 0013 8001", type("13800138001"));
        // One delete leaves 1380013800, a prefix of a loaded number, so one match shows and the
        // area row hides.
        act.findViewById(R.id.dial_delete).performClick();
        assertEquals(1, matches.getAdapter().getCount());
        assertEquals(View.INVISIBLE, area.getVisibility());
        act.findViewById(R.id.dial_0).performClick();
        // The added 0 completes that contact's number, so the call screen gets the contact itself.
        assertEquals("CallWaitActivity 张三", click(R.id.dial_call));
    }

    @Test
    public void dialRulesRefuseBadNumbers() {
        type("123456");
        // Six digits are refused as too short, while the five-digit 10089 below goes through.
        assertEquals(act.getString(R.string.short_num), click(R.id.dial_call));
        type("10089");
        assertEquals("CallWaitActivity 10089", click(R.id.dial_call));
        type("12345678901");
        // Eleven digits starting with 1 are checked as a mobile number and refused. The shorter
        // 012345678 is shown unformatted and refused as a landline.
        assertEquals(act.getString(R.string.tip_errormobile), click(R.id.dial_call));
        assertEquals("012345678", type("012345678"));
        assertEquals(act.getString(R.string.tip_errorphone), click(R.id.dial_call));
        type("01012345678");
        assertEquals("CallWaitActivity 01012345678", click(R.id.dial_call)); // two contacts have it
        // Without an active network the call is refused before any screen starts.
        shadowOf((ConnectivityManager) act.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type("13800138000");
        assertEquals(act.getString(R.string.net_error), click(R.id.dial_call));
    }

    @Test
    public void addsNumberAsNewOrExistingContact() {
        // The typed number goes to both the new-contact and existing-contact screens as the phone
        // extra.
        type("01012345678");
        act.findViewById(R.id.dial_new_contact).performClick();
        Intent add = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT + " vnd.android.cursor.dir/raw_contact 01012345678",
                add.getAction() + " " + add.getType() + " " + add.getStringExtra("phone"));
        act.findViewById(R.id.dial_old_contact).performClick();
        Intent edit = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT + " 01012345678", edit.getAction() + " " + edit.getStringExtra("phone"));
    }
}
