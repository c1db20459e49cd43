/*
 * Robolectric tests of ADManager. The first test covers prefetching ad images from a FakeBackend,
 * notifying subscribers, and building image ad views from the cached files. The second covers SDK
 * ads whose class is named in the ad's url field, their teardown per page, and message 119 when
 * the named class is missing. The image loader is rebuilt before each test, and ad views are built
 * inside a plain activity with a FrameLayout container.
 */
package com.prirenia.mobile.app;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.deyx.framework.notification.Subscriber;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirenia.mobile.FakeBackend;
import com.prirenia.mobile.YXApplication;
import com.prirenia.mobile.data.AdsEvent;
import com.prirenia.mobile.dynamicad.DynamicImplT4;
import com.prirenia.mobile.view.DynamicImageView;
import com.prirenia.yunxin.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ADManagerTest {
    /**
     * Image URLs point at the local FakeBackend, so each fetch shows up in backend.paths under its
     * file name.
     */
    private static final String IMG = "http://127.0.0.1:8686/ad";
    private FakeBackend backend;
    private ADManager ads = ADManager.getInstance();
    private Activity a;
    private FrameLayout box;

    @Before
    public void setUp() throws Exception {
        // the image loader is a JVM-wide singleton: point its disk cache at this test's files
        YXApplication app = (YXApplication) RuntimeEnvironment.getApplication();
        // Destroying the loader clears its old configuration; without this, a second
        // initialization would not take effect.
        ImageLoader.getInstance().destroy();
        app.initImageLoader(app);
        backend = new FakeBackend();
        a = Robolectric.buildActivity(Activity.class).setup().get();
        box = new FrameLayout(a);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private View ad(String page, String json) throws Exception {
        return ads.getAdView(a, box, null, page, new JSONObject(json));
    }

    @Test
    public void prefetchesListedPagesAndBuildsSelfAdsFromCachedImages() throws Exception {
        // Only the three image paths get a reply.
        backend.reply("ad3.png", "x").reply("ad1.png", "x").reply("ad8.png", "x");
        final int[] events = {0};
        Subscriber<AdsEvent> s = new Subscriber<AdsEvent>() {
            public void onEvent(AdsEvent e) {
                events[0]++;
            }
        };
        ads.subscriber(s);
        // Pages 003 and 001 should be fetched and each raise one AdsEvent, while page 008 is
        // expected not to be fetched; the "short" entry is expected to cause no request.
        ads.downAds(new JSONObject("{\"003\":[{\"img\":\"" + IMG + "3.png\"},{\"img\":\"short\"}],"
                + "\"001\":[{\"img\":\"" + IMG + "1.png\"}],\"008\":[{\"img\":\"" + IMG + "8.png\"}]}"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, events[0]);
        assertTrue(backend.paths.contains("ad3.png") && backend.paths.contains("ad1.png"));
        assertFalse(backend.paths.contains("ad8.png"));
        ads.unsubscriber(s);
        // Once the subscriber is removed, a further download must not reach it, so the count stays
        // at 2.
        ads.downAds(new JSONObject("{\"003\":[]}"));
        ShadowLooper.idleMainLooper();
        assertEquals(2, events[0]);

        // Page 003 builds a plain ImageView stretched with FIT_XY and tagged with the ad type and
        // target URL; page 001 builds a DynamicImageView.
        ImageView splash = (ImageView) ad("003", "{\"ad_type\":\"inner\",\"url\":\"http://go\",\"img\":\"" + IMG + "3.png\"}");
        assertFalse(splash instanceof DynamicImageView);
        assertEquals(ImageView.ScaleType.FIT_XY, splash.getScaleType());
        assertEquals("inner", splash.getTag(R.string.tag_adtype));
        assertEquals("http://go", splash.getTag(R.string.tag_adurl));
        View banner = ad("001", "{\"ad_type\":\"outer\",\"url\":\"http://b\",\"img\":\"" + IMG + "1.png\"}");
        assertTrue(banner instanceof DynamicImageView);
        assertEquals("http://b", banner.getTag(R.string.tag_adurl));
        assertNull(ad("008", "{\"img\":\"" + IMG + "8.png\"}"));   // not prefetched: no ad
    }

    @Test
    public void sdkAdsComeFromTheNamedClassOrMessage119() throws Exception {
        // The destroy counter is static and must be reset, because it persists across tests.
        DynamicImplT4.destroyed = 0;
        assertNotNull(ad("003", "{\"ad_type\":\"sdk\",\"url\":\"T4\"}"));
        assertEquals(ADManager.AdType.SPLASH, DynamicImplT4.lastType);
        // With a comma-separated list of class names, page 001 still gets an ad, created as a
        // BANNER.
        assertNotNull(ad("001", "{\"ad_type\":\"sdk\",\"url\":\"T4,T4\"}"));
        assertEquals(ADManager.AdType.BANNER, DynamicImplT4.lastType);

        // Destroying a page that has no SDK ad leaves the counter alone; destroying page 001 calls
        // destroy once.
        ads.onDestroy("013");
        assertEquals(0, DynamicImplT4.destroyed);
        ads.onDestroy("001");
        assertEquals(1, DynamicImplT4.destroyed);

        Handler h = new Handler(Looper.getMainLooper());
        // An unknown class name yields no view and posts message 119 to the handler passed in.
        assertNull(ads.getAdView(a, box, h, "001", new JSONObject("{\"ad_type\":\"sdk\",\"url\":\"Missing\"}")));
        assertTrue(h.hasMessages(119));
    }
}
