/*
 * Robolectric tests for the dial settings screen. They tap its switches and rows, then check what
 * OtherConfApp stored, what the media switch sent to the backend as set_switch, and what the
 * screen shows after returning from the area-code, key-tone and keyboard-background screens. Each
 * test starts with a saved account and a new FakeBackend, and stops that backend afterwards. A
 * reply must be registered with backend.reply before the tap that sends its request, because the
 * tests then wait for the resulting toast.
 */
package com.prirenia.mobile.activity;

import android.app.Activity;
import android.content.*;
import android.widget.*;

import com.prirenia.mobile.FakeBackend;
import com.prirenia.mobile.app.*;
import com.prirenia.mobile.db.SQLCity3Manager;
import com.prirenia.yunxin.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialSetTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private FakeBackend backend;
    /**
     * ctl keeps the controller so a test can pause and resume the screen; act is the started
     * activity that click() searches.
     */
    private ActivityController<DialSetActivity> ctl;
    private Activity act;

    @Before
    public void setUp() throws Exception {
        backend = new FakeBackend();
        UserConfApp.saveAccount(ctx, "13800138000", "13800138000", "123456");
        new File(SQLCity3Manager.DB_PATH).mkdirs(); // see LocatHelperTest
        ctl = Robolectric.buildActivity(DialSetActivity.class).setup();
        act = ctl.get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Taps the views in the given order. A row id and its switch id act on the same setting, as
     * the later taps of toggle_button_3g after rlyt_3g show.
     */
    private void click(int... ids) {
        for (int id : ids) act.findViewById(id).performClick();
    }

    /**
     * Taps the media switch and blocks until the latest toast equals the expected text. That text
     * is the reply's msg when the server answers, or the net_error string when no reply is served.
     */
    private void switchMedia(String toast) {
        click(R.id.toggle_button_media);
        FakeBackend.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void savesTogglesAndMediaSwitchAsksServer() {
        // Five settings start off, and each tap turns one on, some through the switch and some
        // through its row.
        click(R.id.toggle_button_display, R.id.rlyt_3g, R.id.rlyt_autoring, R.id.toggle_button_blackscreen, R.id.rlyt_wifi);
        assertTrue(OtherConfApp.getIsDisplay(ctx) && OtherConfApp.isDirect34G(ctx) && OtherConfApp.getIsAutoRing(ctx)
                && OtherConfApp.getIsBlackScreen(ctx) && OtherConfApp.getWifiToggleStates(ctx));
        // The server's msg becomes the toast that switchMedia waits for.
        backend.reply("set_switch", "{\"code\":0,\"msg\":\"已开启\"}");
        switchMedia("已开启");
        // display=1 was sent to turn the media switch on, and the stored show status follows the
        // accepted answer.
        assertEquals("1", backend.form("set_switch").get("display"));
        assertEquals("1", OtherConfApp.getDialShowStatus(ctx));
        // Second taps on the 3G switch and the display row turn those two settings back off.
        click(R.id.toggle_button_3g, R.id.rlyt_display);
        assertFalse(OtherConfApp.isDirect34G(ctx) || OtherConfApp.getIsDisplay(ctx));
        backend.reply("set_switch", "{\"code\":0,\"msg\":\"已关闭\"}");
        click(R.id.rlyt_media);   // the row asks the server as its switch does
        FakeBackend.waitUntil(() -> "已关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("0", backend.form("set_switch").get("display"));
        assertEquals("0", OtherConfApp.getDialShowStatus(ctx));
        // reopened, the wifi switch shows the stored "on", so a tap turns it off
        Robolectric.buildActivity(DialSetActivity.class).setup().get().findViewById(R.id.toggle_button_wifi).performClick();
        assertFalse(OtherConfApp.getWifiToggleStates(ctx));
    }

    @Test
    public void mediaSwitchRefusedOrFailedKeepsStatus() {
        // A reply with code 1 is a refusal. Its msg still shows as a toast, but the stored show
        // status keeps its starting "0".
        backend.reply("set_switch", "{\"code\":1,\"msg\":\"不可用\"}");
        switchMedia("不可用");
        assertEquals("0", OtherConfApp.getDialShowStatus(ctx));
        // With no reply registered the request fails and the screen toasts net_error.
        backend.replies.clear();
        switchMedia(act.getString(R.string.net_error));
        assertEquals("1", backend.form("set_switch").get("display"));   // the refused switch went back off
        assertEquals("0", OtherConfApp.getDialShowStatus(ctx));
    }

    @Test
    public void editsAreaCodeAndChoosesKeyToneAndBackground() {
        TextView code = (TextView) act.findViewById(R.id.tv_localecode);
        TextView voice = (TextView) act.findViewById(R.id.tv_curr_keyboard_voice);
        // The area code shows 010 before any edit.
        assertEquals("010", code.getText().toString());
        click(R.id.rlyt_localecode);
        // The area-code row starts ProfileUpdateActivity, and that intent is started by hand so
        // its result can be fed back.
        Intent edit = shadowOf(act).getNextStartedActivity();
        Activity profile = Robolectric.buildActivity(ProfileUpdateActivity.class, edit).setup().get();
        ((TextView) profile.findViewById(R.id.et_profile)).setText("0571");
        profile.findViewById(R.id.btn_profile_save).performClick();
        // Saving in the editor already stores the code; the result delivered next only refreshes
        // the text on this screen.
        assertEquals("0571", OtherConfApp.getLocationCode(ctx));
        shadowOf(act).receiveResult(edit, Activity.RESULT_OK, shadowOf(profile).getResultIntent());
        assertEquals("0571", code.getText().toString());

        // With no key tone chosen, the row shows the balance_no text.
        assertEquals(act.getString(R.string.balance_no), voice.getText().toString());
        click(R.id.rlyt_keyboard_voice);
        Activity tones = Robolectric.buildActivity(KeyboardVoiceActivity2.class, shadowOf(act).getNextStartedActivity()).setup().get();
        ListView lv = (ListView) tones.findViewById(R.id.lv_keyboard_voice);
        // Picking row 1 of the tone list stores that tone. The pause and resume below make the
        // settings screen read it again, so its text equals the adapter's item 1.
        lv.performItemClick(null, 1, 1);
        ctl.pause().resume();
        assertEquals(lv.getAdapter().getItem(1), voice.getText().toString());
        click(R.id.rlyt_keyboard_bg);
        Activity bg = Robolectric.buildActivity(KeyboardBgActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
        bg.findViewById(R.id.iv_kb_bg_2).performClick();
        assertEquals("drawable://" + R.drawable.kb_bg_2, OtherConfApp.getKeyBoardBg(ctx));
    }
}
