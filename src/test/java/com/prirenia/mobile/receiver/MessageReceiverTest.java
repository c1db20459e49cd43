/*
 * Broadcasts push messages with XGPushBaseReceiver.ACTION_PUSH_MESSAGE to this app's package, with
 * the "type" extra choosing the event. It checks MessageReceiver's effects in two places.
 * FakeBackend records which requests reach the server and with what form fields. A receiver
 * registered in setUp records each UPDATE_LISTVIEW broadcast.
 */
package com.prirenia.mobile.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.prirenia.mobile.FakeBackend;
import com.prirenia.mobile.app.UserConfApp;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/** Job 10: push messages reach MessageReceiver as the push stand-in delivers them (see XGPushBaseReceiver). */
@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final List<String> updates = new ArrayList<String>();
    private FakeBackend backend;

    @Before
    public void setUp() throws Exception {
        // The saved account's number is what the reminder request carries as uid.
        UserConfApp.saveAccount(ctx, "13800138000", "13800138000", "123456");
        backend = new FakeBackend().reply("set_remind_status", "{\"code\":0,\"msg\":\"ok\"}");
        ctx.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                updates.add(i.getAction());
            }
        }, new IntentFilter("com.prirenia.yunxin.activity.UPDATE_LISTVIEW"));
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private Intent push(String type) {
        // setPackage limits delivery to this app's own receivers.
        return new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(ctx.getPackageName()).putExtra("type", type);
    }

    @Test
    public void clickedReminderIsMarkedDoneAndShownOneUpdatesTheList() {
        // The custom1 value in custom_content is sent as the reminder id.
        ctx.sendBroadcast(push("click").putExtra("custom_content", "{\"custom1\":\"42\"}"));
        assertEquals("42", backend.form("set_remind_status").get("id"));
        assertEquals("13800138000", backend.forms.get("set_remind_status").get("uid"));

        ctx.sendBroadcast(push("show").putExtra("msg_id", 7L).putExtra("title", "t").putExtra("content", "c"));
        // The list-update broadcast is delivered on the main looper, so it must be drained before
        // counting. One update in all means only "show" produced it, not "click".
        ShadowLooper.idleMainLooper();
        assertEquals(1, updates.size());
    }

    @Test
    public void otherMessagesAndResultsSendNothing() {
        // Clicks without custom_content, without custom1 or with text that is not JSON; text
        // messages; and register, unregister and tag results, with or without an error code.
        List<Intent> quiet = Arrays.asList(
                push("click"),
                push("click").putExtra("custom_content", "{\"key\":\"1\"}"),
                push("click").putExtra("custom_content", "not json"),
                push("text").putExtra("custom_content", "{\"key\":\"v\"}"),
                push("text").putExtra("custom_content", "not json"),
                push("register").putExtra("token", "tk"),
                push("register").putExtra("error_code", 3),
                push("unregister").putExtra("error_code", 2),
                push("settag").putExtra("tag", "a"),
                push("deltag").putExtra("tag", "a").putExtra("error_code", 1));
        for (Intent i : quiet) {
            ctx.sendBroadcast(i);
        }
        ShadowLooper.idleMainLooper();
        // a last clicked reminder: the only request, and no list update at all
        ctx.sendBroadcast(push("click").putExtra("custom_content", "{\"custom1\":\"5\"}"));
        assertEquals("5", backend.form("set_remind_status").get("id"));
        assertEquals(Arrays.asList("set_remind_status"), backend.paths);
        // None of these messages, the final click included, updates the list.
        assertEquals(0, updates.size());
    }
}
