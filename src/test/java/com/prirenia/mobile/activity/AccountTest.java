/*
 * Tests the account tab, the account management screen and gold exchange against a FakeBackend
 * started fresh for each test. setUp saves a valid demo account, clears the static caches the
 * screens read, and serves get_user_stat with 12 gold. Each test builds its own activity, clicks
 * rows and checks the Robolectric started-activity queue for the screen each click starts. The
 * exchange tests check which form fields reach the server and which toast each reply produces.
 */
package com.prirenia.mobile.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.deyx.framework.app.AppConfigure;
import com.prirenia.mobile.FakeBackend;
import com.prirenia.mobile.app.ADManager;
import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.mobile.app.UserConfApp;
import com.prirenia.mobile.db.FieldMessage;
import com.prirenia.yunxin.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import static com.prirenia.mobile.FakeBackend.waitUntil;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12 (account tab), 13 (account management menu), 28 (gold exchange). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private FakeBackend backend;
    private MainTabActivity main;
    /**
     * The controller is kept so a test can tear the activity down while a request is still
     * pending.
     */
    private ActivityController<MainTabActivity> tabs;

    @Before
    public void setUp() throws Exception {
        UserConfApp.saveAccount(ctx, "13800138000", "13800138000", "123456");
        UserConfApp.setAccountValid(ctx, true);
        // Clears static fields so values left by another test are not reused.
        OtherConfApp.rcmdPojo = null;
        OtherConfApp.refreshTime = 0;
        OtherConfApp.newVersionUrl = null;
        AccountFragment.bankList = null;
        backend = new FakeBackend();
        // The default user has 12 gold, which tests expect to see as "12金币".
        serveUser("12");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void serveUser(String money) {
        // money feeds the gold figure and balance feeds the converted amount. account_order and
        // cash_order are the URLs that the log rows open.
        backend.reply("get_user_stat", "{\"code\":0,\"nickname\":\"Neo\",\"money\":\"" + money
                + "\",\"balance\":\"4.5\",\"head\":\"\",\"account_order\":\"http://h/o\",\"cash_order\":\"http://h/c\"}");
    }

    private void openTab() {
        tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
        main = tabs.get();
        // The account tab is selected by clicking its tab label.
        main.findViewById(R.id.tv_account).performClick();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private String next() {
        Intent i = shadowOf(main).getNextStartedActivity();
        // Names the started screen and appends its url extra if it has one, so the web rows can be
        // told apart by URL.
        return i.getComponent().getShortClassName() + (i.hasExtra("url") ? i.getStringExtra("url") : "");
    }

    @Test
    public void accountTabShowsTheUserAndOpensEveryRow() throws Exception {
        // Sets up every badge: a new version URL, one unread message row, and an ad for slot 008
        // whose image file is created first under the cache name that ADManager generates.
        OtherConfApp.newVersionUrl = "http://h/new.apk";
        ContentValues unread = new ContentValues();
        unread.put(FieldMessage.FIELD_READ, 0);
        ctx.getContentResolver().insert(FieldMessage.CONTENT_URI, unread);
        new File(AppConfigure.getDir("image"), ADManager.getInstance().generate("http://h/ad.png")).createNewFile();
        OtherConfApp.saveAdsConf(ctx, "{\"008\":[{\"ad_type\":\"inner\",\"url\":\"u\",\"img\":\"http://h/ad.png\"}]}");

        openTab();
        // The nickname comes from get_user_stat, so this wait covers that request, and the asserts
        // below read the same reply.
        waitUntil(() -> "Neo".equals(text(R.id.et_nikename)));
        assertEquals("13800138000", text(R.id.tv_phone));
        assertEquals("12金币", text(R.id.tv_rcmd_gold));
        assertEquals("4.5元", text(R.id.tv_rcmd_gold_convert));
        assertEquals(View.VISIBLE, main.findViewById(R.id.new_version_tip).getVisibility());
        // The single unread row inserted above shows as the count 1.
        assertEquals("1", text(R.id.tv_new_notice));
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.vf_ads)).getChildCount());

        // rows and screens are parallel arrays: each click must start the screen at the same
        // index. Some rows share a screen or a URL.
        int[] rows = {R.id.tv_pwd_set, R.id.rlyt_recommend_info, R.id.ic_recommend_qr_code, R.id.tv_balance,
                R.id.tv_recharge, R.id.tv_rechargel, R.id.dial_set, R.id.tv_set, R.id.tv_account_db, R.id.tv_convert2,
                R.id.vip_exchange, R.id.tv_card_set, R.id.tv_about, R.id.tv_account_log, R.id.ll_rcmd_gold,
                R.id.ll_rcmd_gold_convert, R.id.tv_convert_log};
        String[] screens = {"PwdSetActivity", "RcmdInfoActivity", "QRCodeActivity", "BalanceActivity",
                "RechargeActivity", "RechargeCardActivity", "DialSetActivity", "DialSetActivity", "NoticeActivity",
                "TransferActivity", "ExchangeActivity", "RcmdSetFragment", "AboutActivity", "WebViewActivityhttp://h/o",
                "WebViewActivityhttp://h/o", "WebViewActivityhttp://h/c", "WebViewActivityhttp://h/c"};
        // next consumes each click's intent, so the queue holds only the start caused by the
        // current row.
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals("com.prirenia.mobile.activity." + screens[i], next());
        }

        // Exit must start LoginActivity with isSwitch, clear the account's valid flag and finish
        // the tab activity.
        main.findViewById(R.id.tv_exit).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isSwitch", false));
        assertFalse(UserConfApp.isAccountValid(ctx));
        assertTrue(main.isFinishing());
    }

    @Test
    public void convertAsksForABankCardFirst() {
        // One bank entry makes bankList non-null once the tab has loaded it.
        backend.reply("list_user_bank", "{\"code\":0,\"banks\":[{}]}");
        openTab();
        waitUntil(() -> AccountFragment.bankList != null);
        main.findViewById(R.id.tv_convert).performClick();
        assertEquals("com.prirenia.mobile.activity.RcmdConvertActivity", next());
        // Clearing the cached list sends the same row to bank entry, with a prompt toast, instead
        // of to conversion.
        AccountFragment.bankList = null;
        main.findViewById(R.id.tv_convert).performClick();
        assertEquals("com.prirenia.mobile.activity.BankInfoEditActivity", next());
        assertEquals("请先添加银行卡", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pullRefreshesTheFigures() {
        openTab();
        waitUntil(() -> "12金币".equals(text(R.id.tv_rcmd_gold)));
        // The new reply is set before pulling, so a successful refresh shows 99.
        serveUser("99");
        // Climbs from a view inside the header up to the pull-to-refresh container.
        ViewGroup pull = (ViewGroup) main.findViewById(R.id.ic_user_icon).getParent();
        while (pull.getId() != R.id.pull_to_refresh) pull = (ViewGroup) pull.getParent();
        RemindTest.pull(pull);
        waitUntil(() -> "刷新成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("99金币", text(R.id.tv_rcmd_gold));

        // Without a reply the server answers 404, so the next pull fails and the success toast is
        // replaced.
        backend.replies.remove("get_user_stat");
        RemindTest.pull(pull);
        waitUntil(() -> !"刷新成功".equals(ShadowToast.getTextOfLatestToast()));
        // The last child is taken as the refresh spinner, which must be hidden after a failed
        // refresh.
        View spinner = pull.getChildAt(pull.getChildCount() - 1);
        assertEquals(View.GONE, spinner.getVisibility());

        serveUser("5");
        RemindTest.pull(pull);
        tabs.pause().stop().destroy();   // left before the reply came
        // The spinner must still end up hidden when the reply arrives after the activity is
        // destroyed.
        waitUntil(() -> spinner.getVisibility() == View.GONE);
    }

    @Test
    public void managementRowsOpenTheirScreens() {
        ActManagerActivity act = Robolectric.buildActivity(ActManagerActivity.class).setup().get();
        int[] rows = {R.id.tv_act_info, R.id.tv_auth, R.id.tv_pwd_set, R.id.tv_pwd_set_, R.id.tv_pwd_pay_set};
        Class<?>[] screens = {RcmdInfoActivity.class, AuthIdActivity.class, PwdSetActivity.class, PwdSetActivity.class,
                PasswordPaySetActivity.class};
        for (int i = 0; i < rows.length; i++) {
            act.findViewById(rows[i]).performClick();
            // Each row must start the class at the same index, checked by full class name.
            assertEquals(screens[i].getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        }
        act.findViewById(R.id.iv_title_left).performClick();
        assertTrue(act.isFinishing());
    }

    private Map<String, String> exchange(String type) {
        ExchangeActivity ex = Robolectric.buildActivity(ExchangeActivity.class,
                new Intent(ctx, ExchangeActivity.class).putExtra("type", type)).setup().get();
        ((EditText) ex.findViewById(R.id.et_exchange_amount)).setText("3");
        // Drops the previous exchange's form so that form() waits for this request's own form.
        backend.forms.remove("exchange_gold");
        ex.findViewById(R.id.btn_exchange).performClick();
        return backend.form("exchange_gold");
    }

    @Test
    public void goldExchangeSendsMonthsForVipAndMoneyForFee() {
        backend.reply("exchange_gold", "{\"code\":0,\"msg\":\"exchanged\"}");
        Map<String, String> vip = exchange("vip");
        assertEquals("3", vip.get("month"));
        assertFalse(vip.containsKey("money"));
        waitUntil(() -> "exchanged".equals(ShadowToast.getTextOfLatestToast()));
        // Takes the count first because the fee reply repeats the same "exchanged" text, so only a
        // higher count shows that its toast appeared.
        int shown = ShadowToast.shownToastCount();
        Map<String, String> fee = exchange(null);   // no type (the deep link): the fee form
        assertEquals("3", fee.get("money"));
        assertFalse(fee.containsKey("month"));
        waitUntil(() -> ShadowToast.shownToastCount() > shown);   // its reply is in before the reply goes

        // With the reply removed, the 404 must surface as the network-failure toast.
        backend.replies.remove("exchange_gold");
        exchange("fee");
        waitUntil(() -> "网络连接失败，请检查网络".equals(ShadowToast.getTextOfLatestToast()));
    }
}
