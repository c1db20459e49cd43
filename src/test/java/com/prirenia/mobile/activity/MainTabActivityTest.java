package com.prirenia.mobile.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import com.deyx.framework.notification.NotificationCenter;
import com.deyx.framework.notification.Subscriber;
import com.prirenia.mobile.FakeBackend;
import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.mobile.app.UserConfApp;
import com.prirenia.mobile.data.DialPadStateEvent;
import com.prirenia.mobile.data.TabSwitchEvent;
import com.prirenia.mobile.util.SpUtil;
import com.prirenia.yunxin.R;
import com.tencent.android.tpush.XGPushConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 4 (main tabs, deep links), job 20 (notice pop-up), job 21 (mall screen). */
@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {

    /**
     * TABS and TAB_IDS are parallel: a fragment class and its tab button share an index, so index
     * 2 pairs Mall2Fragment with tv_dial.
     */
    private static final Class<?>[] TABS = {DialFragmentContainer.class, RemindFragment.class, Mall2Fragment.class, AccountFragment.class};
    private static final int[] TAB_IDS = {R.id.tv_recmd, R.id.tv_quare, R.id.tv_dial, R.id.tv_account};
    private final Context ctx = RuntimeEnvironment.getApplication();
    private FakeBackend backend;
    private ActivityController<MainTabActivity> controller;

    @Before
    public void setUp() throws Exception {
        backend = new FakeBackend();
        UserConfApp.saveAccount(ctx, "13800138000", "13800138000", "123456");
        UserConfApp.setAccountValid(ctx, true);
    }

    @After
    public void tearDown() {
        // Runs only if a test opened an activity, and closes it before the backend goes away.
        if (controller != null) controller.pause().stop().destroy();
        backend.stop();
    }

    /**
     * Stores the controller so tearDown and link() reach the same activity.
     */
    private MainTabActivity open() {
        controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        return controller.get();
    }

    /** Index of the one tab whose fragment shows and whose button is selected (-1 if that is not so). */
    private static int shownTab(MainTabActivity a) {
        // -1 means none seen yet. A second visible tab fragment returns -1 at once, and the found
        // index counts only if its button is also selected.
        int shown = -1;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            for (int i = 0; i < TABS.length; i++) {
                if (TABS[i] == f.getClass() && !f.isHidden()) {
                    if (shown != -1) return -1;
                    shown = i;
                }
            }
        }
        return shown >= 0 && a.findViewById(TAB_IDS[shown]).isSelected() ? shown : -1;
    }

    @Test
    public void mainTabsStartRequestsSwitchFragmentsAndToggleKeypad() {
        MainTabActivity a = open();
        // Start-up sends these six requests, so the test polls backend.paths until all of them
        // appear, in any order.
        FakeBackend.waitUntil(() -> backend.paths.containsAll(Arrays.asList(
                "conf", "get_user_stat", "ads_conf", "iot_goods", "update", "service_msg")));
        // On start, the push token is stored under push_token.
        assertEquals(XGPushConfig.getToken(ctx), SpUtil.getString(ctx, "push_token"));
        assertEquals(0, shownTab(a));
        // Visits every other tab and ends on the first, letting queued fragment transactions run
        // after each tap.
        for (int i : new int[]{1, 2, 3, 0}) {
            a.findViewById(TAB_IDS[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(i, shownTab(a));
        }

        final List<Boolean> pad = new ArrayList<>();
        Subscriber<DialPadStateEvent> s = e -> pad.add(e.dialpadState);
        NotificationCenter.defaultCenter().subscriber(DialPadStateEvent.class, s);
        // The dial tab is already shown, so each tap toggles the pad: the first sends false, the
        // second true.
        a.findViewById(R.id.tv_recmd).performClick();
        a.findViewById(R.id.tv_recmd).performClick();
        ShadowLooper.idleMainLooper();
        // Unsubscribes before asserting so the default center keeps no listener into later tests.
        NotificationCenter.defaultCenter().unsubscribe(DialPadStateEvent.class, s);
        assertEquals(Arrays.asList(false, true), pad);
    }

    private void link(String query) {
        // Delivers the link as a new intent to the running activity rather than starting another
        // one.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ybdh://yunxin/data/skip?" + query)));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void deepLinksSwitchTabOrOpenScreen() throws Exception {
        // only the app's own notifications reach the links: no other app can name a screen or page
        assertFalse(ctx.getPackageManager().getActivityInfo(new ComponentName(ctx, MainTabActivity.class), 0).exported);
        // A link in the starting intent picks the account tab at once.
        controller = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("ybdh://yunxin/data/skip?classname=AccountFragment"))).setup();
        assertEquals(3, shownTab(controller.get()));   // a link that starts the app
        new Mall2Fragment().tabClick();                // reaches the mall before its list exists
        controller.pause().stop().destroy();
        MainTabActivity a = open();
        // FlowFragment maps to the mall tab at index 2.
        link("classname=FlowFragment");
        assertEquals(2, shownTab(a));
        // These two names change no tab and start no screen.
        link("classname=TabContactFragment");
        link("classname=NoSuchScreen");
        assertEquals(2, shownTab(a));
        assertNull(shadowOf(a).getNextStartedActivity());
        // DialFragment goes back to the first tab.
        link("classname=DialFragment");
        assertEquals(0, shownTab(a));

        // The video parameter becomes the url extra of the started WebViewActivity.
        link("classname=WebViewActivity&video=http://v.example/a");
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://v.example/a", web.getStringExtra("url"));
        link("classname=VideoActivity");
        assertEquals(VideoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceExitsAndTabSwitchEventSwitchesTab() {
        MainTabActivity a = open();
        // a bank card added before the reminders tab was ever shown reloads what is there
        a.onActivityResult(1001, android.app.Activity.RESULT_OK, null);
        // Publishing a TabSwitchEvent with tabIndex 1 shows the reminders tab.
        TabSwitchEvent e = new TabSwitchEvent();
        e.tabIndex = 1;
        NotificationCenter.defaultCenter().publish(e);
        ShadowLooper.idleMainLooper();
        assertEquals(1, shownTab(a));
        a.findViewById(R.id.tv_recmd).performClick();   // the dial tab, selected before the event
        ShadowLooper.idleMainLooper();
        assertEquals(0, shownTab(a));

        // The first back press only shows exit_tip. A second one 1000 ms later in event time
        // finishes the activity.
        a.dispatchKeyEvent(new KeyEvent(10000, 10000, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        assertEquals(ctx.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(new KeyEvent(11000, 11000, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        assertTrue(a.isFinishing());
    }

    @Test
    public void noticeShowsStoredTextIgnoresBackAndCloses() {
        OtherConfApp.saveNotice2(ctx, "Service window moved");
        Notice2Activity n = Robolectric.buildActivity(Notice2Activity.class).setup().get();
        assertEquals("Service window moved", ((TextView) n.findViewById(R.id.tv_notice_content)).getText().toString());
        // Back is ignored; only the close icon finishes the notice.
        n.onBackPressed();
        assertFalse(n.isFinishing());
        n.findViewById(R.id.iv_close_notice).performClick();
        assertTrue(n.isFinishing());
    }

    @Test
    public void mallScreenHostsTheMall() {
        MallActivity m = Robolectric.buildActivity(MallActivity.class).setup().get();
        // The mall screen puts Mall2Fragment in its container and shows it.
        Fragment f = m.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(f instanceof Mall2Fragment);
        assertTrue(f.isVisible());
    }

}
