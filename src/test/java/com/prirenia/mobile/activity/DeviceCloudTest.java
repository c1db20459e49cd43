/*
 * Tests the device card screen against FakeBackend. The adapter's row 0 is read as the header
 * holding the bind button and device fields, and row 1 holds the goods grid. Each test waits for
 * the screen's first mycard_list request, then drives the bind dialog and checks the toasts, the
 * posted iccid, and the header's labels and visibility. setUp saves a valid account and preloads
 * two goods, G0 and G1, into OtherConfApp.iotPojo.
 */
package com.prirenia.mobile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.google.gson.Gson;
import com.prirenia.mobile.FakeBackend;
import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.mobile.app.UserConfApp;
import com.prirenia.mobile.protocol.pojo.IotGoodsPojo;
import com.prirenia.yunxin.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceCloudTest {
    /**
     * An empty device list, for which the header shows the bind label and hides device info.
     */
    private static final String NONE = "{\"code\":0,\"device_list\":[]}";
    /**
     * One bound card with a video URL; tapping the device info opens that URL.
     */
    private static final String BOUND = "{\"code\":0,\"device_list\":[{\"iccid\":\"8986001\",\"vid_url\":\"http://v/1\"}]}";
    private FakeBackend backend;
    private Context ctx = RuntimeEnvironment.getApplication();
    private Activity a;
    private View head;

    @Before
    public void setUp() throws Exception {
        UserConfApp.saveAccount(ctx, "13800138000", "13800138000", "123456");
        UserConfApp.setAccountValid(ctx, true);
        OtherConfApp.iotPojo = new Gson().fromJson("{\"code\":0,\"data\":{\"device_goods\":[{\"name\":\"G0\"},{\"name\":\"G1\"}]}}", IotGoodsPojo.class);
        backend = new FakeBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void open() {
        a = Robolectric.buildActivity(MyDeviceCloudActivity.class).setup().get();
        ListView lv = (ListView) a.findViewById(R.id.lv_device);
        head = lv.getAdapter().getView(0, null, lv);
        // Waits for the first card list request, so each test starts after loading has begun.
        FakeBackend.waitUntil(() -> backend.paths.contains("mycard_list"));
    }

    private String text(int id) {
        return ((TextView) head.findViewById(id)).getText().toString();
    }

    private View dialogView(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private void bind(String iccid) {
        head.findViewById(R.id.bind_device).performClick();
        ((EditText) dialogView(R.id.et_dialog)).setText(iccid);
        dialogView(R.id.submit).performClick();
    }

    @Test
    public void bindsShowsAndUnbindsTheCardAndOpensGoods() {
        backend.reply("mycard_list", NONE);
        open();
        // The device info view goes GONE once the empty list has been applied.
        FakeBackend.waitUntil(() -> head.findViewById(R.id.txt_device_info).getVisibility() == View.GONE);
        assertEquals("绑定设备", text(R.id.bind_device));
        ListView lv = (ListView) a.findViewById(R.id.lv_device);
        GridView grid = (GridView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.grid);
        // Position 1 of the grid is the second goods entry, G1, so the started FlowDActivity must
        // get 1 as flow_d.
        grid.performItemClick(null, 1, 1);
        assertEquals(1, MallTest.next(a, FlowDActivity.class).getIntExtra("flow_d", -1));

        // Input that is only whitespace is refused on the device: a toast is shown, the dialog
        // stays open and nothing is posted.
        bind("  ");
        assertEquals("请输入设备号", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(backend.paths.contains("set_mydevice"));

        // The bind reply and a list containing the card are both set before submitting, so the
        // list loaded after binding shows the card.
        backend.reply("set_mydevice", "{\"code\":0,\"msg\":\"绑定成功\"}").reply("mycard_list", BOUND);
        ((EditText) dialogView(R.id.et_dialog)).setText("8986001");
        // The same dialog is still open from the refused attempt, so its field is refilled and
        // submitted again.
        dialogView(R.id.submit).performClick();
        assertEquals("8986001", backend.form("set_mydevice").get("iccid"));
        FakeBackend.waitUntil(() -> "8986001".equals(text(R.id.txt_device_num)));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("解绑设备", text(R.id.bind_device));
        assertEquals(View.VISIBLE, head.findViewById(R.id.txt_device_info).getVisibility());

        head.findViewById(R.id.txt_device_info).performClick();
        assertEquals("http://v/1", MallTest.next(a, WebViewActivity.class).getStringExtra("url"));

        backend.reply("unbind_mydevice", "{\"code\":0,\"msg\":\"已解绑\"}").reply("mycard_list", NONE);
        head.findViewById(R.id.bind_device).performClick();
        // With a card bound, the same button opens a confirmation, and submitting it posts
        // unbind_mydevice with the bound iccid.
        dialogView(R.id.submit).performClick();
        assertEquals("8986001", backend.form("unbind_mydevice").get("iccid"));
        FakeBackend.waitUntil(() -> "绑定设备".equals(text(R.id.bind_device)));
        // After unbinding, the stored iccid is cleared to an empty string.
        assertEquals("", UserConfApp.getIccid(ctx));
    }

    @Test
    public void serverRefusalsAndNetworkErrorsAreToasted() {
        // A non-zero code shows its msg as a toast and leaves the header in the unbound state.
        backend.reply("mycard_list", "{\"code\":5,\"msg\":\"账号异常\"}");
        open();
        FakeBackend.waitUntil(() -> "账号异常".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("绑定设备", text(R.id.bind_device));

        backend.reply("set_mydevice", "{\"code\":2,\"msg\":\"设备号无效\"}");
        bind("123");
        FakeBackend.waitUntil(() -> "设备号无效".equals(ShadowToast.getTextOfLatestToast()));
        // A refused bind does not reload the list, so mycard_list was requested only once, by
        // open.
        assertEquals(1, java.util.Collections.frequency(backend.paths, "mycard_list"));

        // With no reply the server answers 404, which is toasted as a network failure.
        backend.replies.remove("set_mydevice");
        bind("123");
        FakeBackend.waitUntil(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }
}
