/*
 * Sends ConfProtocol requests to FakeBackend, which answers the "conf" path with a prepared JSON
 * reply. Each test then reads the stored values back from the SharedPreferences that SpUtil
 * returns. The test counts the ConfEvents published through NotificationCenter's default centre
 * and the success callbacks. setUp subscribes the counter and tearDown removes it and stops the
 * backend, so one test's subscriber cannot count another test's events.
 */
package com.prirenia.mobile.protocol;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import com.deyx.framework.network.http.IProviderCallback;
import com.deyx.framework.notification.NotificationCenter;
import com.deyx.framework.notification.Subscriber;
import com.prirenia.mobile.FakeBackend;
import com.prirenia.mobile.app.ContactManager;
import com.prirenia.mobile.data.ConfEvent;
import com.prirenia.mobile.protocol.pojo.ConfPojo;
import com.prirenia.mobile.util.SpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Job 5: the static config (ConfProtocol) and its SIP backup-list rule. */
@RunWith(RobolectricTestRunner.class)
public class ConfProtocolTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences sp = SpUtil.getSp(ctx);
    private FakeBackend backend;
    private int events, results;
    /**
     * Counts every ConfEvent; conf() waits on this count to know a reply has been handled.
     */
    private final Subscriber<ConfEvent> onConf = e -> events++;

    @Before
    public void setUp() throws Exception {
        backend = new FakeBackend();
        NotificationCenter.defaultCenter().subscriber(ConfEvent.class, onConf);
    }

    @After
    public void tearDown() {
        NotificationCenter.defaultCenter().unsubscribe(ConfEvent.class, onConf);
        backend.stop();
    }

    /** Sends the config request with this reply and waits for its ConfEvent. */
    private void conf(String reply) {
        backend.reply("conf", reply);
        // Taking the count before sending makes the wait end on this request's event, not on one
        // left from an earlier call in the same test.
        final int before = events;
        new ConfProtocol("u1", new IProviderCallback<ConfPojo>() {
            public void onSuccess(ConfPojo p) { results++; }
            public void onFailed(int c, String m, Object o) { }
            public void onCancel() { }
        }).send();
        FakeBackend.waitUntil(() -> events > before);
    }

    private static String sip(String proxy, String bk) {
        // Builds a minimal successful reply holding only the proxy and the backup list.
        return "{\"code\":0,\"data\":{\"sip_proxy\":\"" + proxy + "\",\"sip_proxy_bk\":\"" + bk + "\"}}";
    }

    @Test
    public void storesConfigAddsServiceContactAndPublishesConfEvent() throws Exception {
        // CONTACTLIST is static, so it is cleared first; that way entry 0 can only be the contact
        // this reply adds.
        ContactManager.CONTACTLIST.clear();
        String goods = "[{\"name\":\"G1\",\"des\":\"d\",\"price\":100,\"goodsid\":7}]";
        String dialMsg = "{\"url\":\"http://m\",\"interval\":\"3\",\"timeout\":\"9\"}";
        conf("{\"code\":0,\"etag\":\"e1\",\"data\":{\"explain_url\":\"http://ex\",\"cs_phone\":\"10086\","
                + "\"sip_proxy\":\"sip.example\",\"sip_port\":5060,\"sip_protocol\":\"tcp\",\"show_prefix\":\"17\","
                + "\"hide_prefix\":\"12\",\"p2p_prefix\":\"9\",\"wifitoggle\":\"1\",\"company\":\"Prirenia\","
                + "\"kefu_name\":\"Help\",\"kefu_phones\":\"4001,4002\"},\"goods\":" + goods
                + ",\"dial_test\":{\"url\":\"http://t\",\"interval\":\"5\",\"timeout\":\"2\"},\"dial_msg\":" + dialMsg + "}");
        assertEquals(1, results);
        assertEquals("http://ex", sp.getString("explain_url", null));
        assertEquals("sip.example", sp.getString("sip_server", null));
        assertEquals(5060, sp.getInt("sip_port", 0));
        // The protocol string "tcp" is stored as the number 1.
        assertEquals(1, sp.getInt("sip_transtype", 0));
        assertEquals("17", sp.getString("sip_prefix_display", null));
        assertEquals("12", sp.getString("sip_prefix_hide", null));
        assertEquals("9", sp.getString("sip_prefix_p2p", null));
        // wifitoggle "1" is stored as the boolean true.
        assertTrue(sp.getBoolean("wifi_toggle", false));
        assertEquals("Prirenia", sp.getString("company_name", null));
        assertEquals("4001,4002", sp.getString("service_phone", null));
        // Both sides pass through org.json, so only the content is compared, not the spacing.
        assertEquals(new JSONArray(goods).toString(), sp.getString("goods", null));
        assertEquals("http://t", sp.getString("dial_test_url", null));
        assertEquals(new JSONObject(dialMsg).toString(), sp.getString("dial_msg", null));
        // cs_phone becomes the phone number of a contact with id "kefu" at the head of the list.
        assertEquals("kefu", ContactManager.CONTACTLIST.get(0).mContactId);
        assertEquals("10086", ContactManager.CONTACTLIST.get(0).mContactPhoneNumber);
    }

    @Test
    public void errorCodeStoresNothingAndPublishesNoConfEvent() throws Exception {
        backend.reply("conf", "{\"code\":1,\"data\":{\"company\":\"Nope\",\"sip_proxy\":\"x.example\"}}");
        // With a null callback and no ConfEvent to wait for, the test waits until the backend has
        // seen the request.
        new ConfProtocol("u1", null).send();
        FakeBackend.waitUntil(() -> backend.paths.contains("conf"));
        // The sleep and the main-looper drain give any late event time to arrive, so the zero
        // count means none was published.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(0, events);
        assertFalse(sp.contains("company_name"));
        assertFalse(sp.contains("sip_server"));
    }

    @Test
    public void sipBackupListOverridesProxyOnlyWhenLongerThanFiveAndPicksAnyEntry() {
        // "1.2.3" has five characters, not more, so the proxy is kept and no backup entry is
        // stored.
        conf(sip("p.example", "1.2.3"));
        assertEquals("p.example", sp.getString("sip_server", null));
        assertFalse(sp.contains("sip_server_bk"));

        conf(sip("p.example", "10.0.0.1"));
        assertEquals("10.0.0.1", sp.getString("sip_server", null));
        assertEquals("10.0.0.1", sp.getString("sip_server_bk", null));

        String list = "10.0.0.1,10.0.0.2,10.0.0.3";
        Set<String> seen = new HashSet<>();
        // Each reply picks one entry of the list, so the loop sends up to 60 requests and stops
        // once all three entries have appeared as sip_server.
        for (int i = 0; i < 60 && seen.size() < 3; i++) {
            conf(sip("p.example", list));
            seen.add(sp.getString("sip_server", null));
        }
        assertEquals(new HashSet<>(Arrays.asList(list.split(","))), seen);
        // The backup key keeps the whole list, not only the entry picked.
        assertEquals(list, sp.getString("sip_server_bk", null));
    }
}
