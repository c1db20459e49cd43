/*
 * Robolectric tests of the video screens against a FakeBackend: the site list with its membership
 * check, the failure toast when the list cannot load, and the web player. The player tests check
 * the parse URLs loaded for each channel and the fullscreen custom view that back exits before
 * finishing.
 */
package com.prirenia.mobile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.*;

import com.prirenia.mobile.FakeBackend;
import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.yunxin.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    private FakeBackend backend;
    private Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = new FakeBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * A one-element holder, filled inside the wait lambda in openSites and read by the tests
     * afterwards.
     */
    private GridView[] grid = new GridView[1];

    /**
     * Scripts two sites and polls until the recycler has bound adapter position 1 and that item's
     * grid holds both sites.
     */
    private Activity openSites() {
        backend.reply("get_video_sites", "{\"code\":0,\"banner\":[],\"data\":[{\"name\":\"S0\",\"site\":\"http://s0\"},{\"name\":\"S1\",\"site\":\"http://s1\"}]}");
        Activity a = Robolectric.buildActivity(VideoActivity.class).setup().get();
        final RecyclerView recy = (RecyclerView) a.findViewById(R.id.recy);
        FakeBackend.waitUntil(() -> {
            RecyclerView.ViewHolder h = recy.findViewHolderForAdapterPosition(1);
            grid[0] = h == null ? null : (GridView) h.itemView.findViewById(R.id.grid);
            return grid[0] != null && grid[0].getAdapter().getCount() == 2;
        });
        return a;
    }

    @Test
    public void siteOpensForMemberElseOffersRechargeAndTutorialOpens() {
        // The expiry is saved as Unix seconds in a string; one hour ahead counts as an active
        // membership.
        OtherConfApp.saveVideoTime(ctx, "" + (System.currentTimeMillis() / 1000 + 3600));
        Activity a = openSites();
        // Clicking grid item 1 should open the web view with site S1's URL and type "video".
        grid[0].performItemClick(null, 1, 1);
        Intent i = MallTest.next(a, WebViewActivity.class);
        assertEquals("http://s1", i.getStringExtra("url"));
        assertEquals("video", i.getStringExtra("type"));

        a.findViewById(R.id.tv_title_right).performClick();
        MallTest.next(a, TeachActivity.class);

        // An expiry 10 seconds in the past counts as lapsed, so a click opens nothing and offers a
        // recharge dialog instead.
        OtherConfApp.saveVideoTime(ctx, "" + (System.currentTimeMillis() / 1000 - 10));
        grid[0].performItemClick(null, 0, 0);
        assertNull(shadowOf(a).getNextStartedActivity());
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("是否充值加入云影视？", ((TextView) d.findViewById(R.id.tv_dialog_msg)).getText().toString());
        d.findViewById(R.id.bt_dialog_right).performClick();
        MallTest.next(a, RechargeActivity.class);
        assertFalse(d.isShowing());
    }

    @Test
    public void sitesRequestFailureIsToasted() {
        // No reply is scripted for the sites path, and the screen is expected to toast the
        // network-failure text.
        Robolectric.buildActivity(VideoActivity.class).setup();
        FakeBackend.waitUntil(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void playerLoadsParsePageSwitchesChannelsAndGoesFullScreen() {
        Activity a = Robolectric.buildActivity(WebView3Activity.class,
                new Intent(ctx, WebView3Activity.class).putExtra("url", "http://v.qq.com/x?id=1&b=2")).setup().get();
        WebView web = (WebView) a.findViewById(R.id.webview);
        // The video URL percent-encoded, with ':', '/', '?', '=' and '&' escaped; each channel
        // appends it to its own parse page.
        String enc = "http%3A%2F%2Fv.qq.com%2Fx%3Fid%3D1%26b%3D2";
        assertEquals("http://jiexi.071811.cc/jx.php?url=" + enc, shadowOf(web).getLastLoadedUrl());

        a.findViewById(R.id.channel02).performClick();
        assertEquals("http://api.baiyug.cn/vip/index.php?url=" + enc, shadowOf(web).getLastLoadedUrl());
        assertTrue(a.findViewById(R.id.channel02).isSelected());
        assertFalse(a.findViewById(R.id.channel01).isSelected());

        View video = new View(a);
        final boolean[] hidden = {false};
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        // Showing a custom view should attach it under the window's decor view and set the
        // fullscreen window flag.
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertSame(a.getWindow().getDecorView(), video.getParent().getParent());
        int full = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        assertEquals(full, a.getWindow().getAttributes().flags & full);

        // The first back hides the custom view, runs the callback and clears fullscreen, but keeps
        // the activity open; only the second back finishes it.
        a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(hidden[0]);
        assertNull(video.getParent().getParent());
        assertEquals(0, a.getWindow().getAttributes().flags & full);
        assertFalse(a.isFinishing());
        a.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
    }
}
