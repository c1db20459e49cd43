/*
 * Robolectric tests of the start screen, SMS-code login and registration, all talking to a
 * FakeBackend HTTP server that is created fresh for each test and stopped afterwards. Each test
 * scripts JSON replies by request path, drives a screen by typing into fields and clicking, and
 * then polls with FakeBackend.waitUntil, because replies arrive on other threads. The checks cover
 * the form fields the backend received, the toasts shown, the activity started next, and the
 * account stored through UserConfApp.
 */
package com.prirenia.mobile.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prirenia.mobile.FakeBackend;
import com.prirenia.mobile.app.UserConfApp;
import com.prirenia.yunxin.R;
import com.sun.net.httpserver.HttpExchange;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

/** Jobs 1-3: start, SMS-code login, registration. */
@RunWith(RobolectricTestRunner.class)
public class StartAndAccountTest {

    /**
     * The number serves both as the stored account name and as the phone sent in forms.
     */
    private static final String PHONE = "13800138000";
    private FakeBackend backend;
    /**
     * The application context backs the UserConfApp account settings that the tests write and
     * read.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend = new FakeBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private static void waitToast(final String text) {
        FakeBackend.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * peekNextStartedActivity leaves the intent queued, so repeated polling loses nothing, and the
     * last peek sees the activity started last.
     */
    private static void waitStarted(final Activity a, final Class<?> cls) {
        FakeBackend.waitUntil(() -> {
            Intent next = shadowOf(a).peekNextStartedActivity();
            return next != null && cls.getName().equals(next.getComponent().getClassName());
        });
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    @Test
    public void startShowsLoginFormThenMainTabsOnceAnAccountIsValid() {
        // With no saved account, the login form is shown and nothing is started.
        LoginActivity fresh = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(fresh.findViewById(R.id.et_login_phone).isShown());
        assertNull(shadowOf(fresh).getNextStartedActivity());

        // Once an account is saved and marked valid, a newly built LoginActivity must forward to
        // the main tabs and finish.
        UserConfApp.saveAccount(ctx, PHONE, PHONE, "123456");
        UserConfApp.setAccountValid(ctx, true);
        LoginActivity known = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainTabActivity.class.getName(), shadowOf(known).getNextStartedActivity().getComponent().getClassName());
        assertTrue(known.isFinishing());
    }

    private VCodeActivity openVCode() {
        // The phone and pwd extras are what the code screen sends; opening it should request a
        // code at once.
        Intent in = new Intent(ctx, VCodeActivity.class).putExtra("phone", PHONE).putExtra("pwd", "secret1");
        return Robolectric.buildActivity(VCodeActivity.class, in).setup().get();
    }

    @Test
    public void smsCodeLoginStoresAccountAndOpensMainTabs() {
        backend.reply("get_vcode", "{\"code\":0,\"msg\":\"code sent\"}")
                .reply("user_login", "{\"code\":0,\"msg\":\"welcome\",\"imid\":\"im1\"}");
        VCodeActivity a = openVCode();
        assertEquals(PHONE, backend.form("get_vcode").get("phone"));
        waitToast("code sent");
        TextView resend = (TextView) a.findViewById(R.id.bt_regcode);
        // Right after the code is sent, the resend button shows the countdown text formatted with
        // 59 and stays disabled.
        assertEquals(ctx.getString(R.string.reg_get_code2, 59), resend.getText().toString());
        assertFalse(resend.isEnabled());

        type(a, R.id.et_vcode, "4321");
        a.findViewById(R.id.tv_title_right).performClick();
        waitStarted(a, MainTabActivity.class);
        assertEquals("4321", backend.form("user_login").get("vcode"));
        assertEquals(PHONE, UserConfApp.getPhone(ctx));
        assertTrue(UserConfApp.isAccountValid(ctx));
        assertTrue(a.isFinishing());
    }

    @Test
    public void smsCodeLoginRefusesEmptyCodeAndShowsServerError() {
        backend.reply("get_vcode", "{\"code\":0}").reply("user_login", "{\"code\":3,\"msg\":\"bad code\"}");
        VCodeActivity a = openVCode();
        backend.form("get_vcode");
        // An empty code must be refused locally with the reg_code toast, and no login request may
        // reach the backend.
        a.findViewById(R.id.tv_title_right).performClick();
        assertEquals(ctx.getString(R.string.reg_code), ShadowToast.getTextOfLatestToast());
        assertFalse(backend.paths.contains("user_login"));

        type(a, R.id.et_vcode, "0000");
        a.findViewById(R.id.tv_title_right).performClick();
        // A non-zero code in the reply shows its msg and must neither store a valid account nor
        // start a screen.
        waitToast("bad code");
        assertFalse(UserConfApp.isAccountValid(ctx));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void codeReplyAfterLeavingTheScreenIsHarmless() throws Exception {
        backend.stop();
        // Every request waits 500 ms on the server thread before the normal handling runs, so the
        // replies come in after the activities below have been destroyed.
        backend = new FakeBackend() {   // answers once the screen is gone
            @Override
            public void handle(HttpExchange ex) throws IOException {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                super.handle(ex);
            }
        };
        backend.reply("get_vcode", "{\"code\":0,\"msg\":\"code sent\"}").reply("reg_code", "{\"code\":1,\"msg\":\"too often\"}");
        Intent in = new Intent(ctx, VCodeActivity.class).putExtra("phone", PHONE).putExtra("pwd", "secret1");
        // The code screen is created and torn down at once; its code request is still in flight.
        Robolectric.buildActivity(VCodeActivity.class, in).setup().pause().stop().destroy();
        waitToast("code sent");
        ActivityController<RegistActivity> reg = Robolectric.buildActivity(RegistActivity.class).setup();
        type(reg.get(), R.id.et_reg_phone, PHONE);
        reg.get().findViewById(R.id.tv_reg_next).performClick();
        // The registration screen is likewise destroyed before its reply to reg_code, a refusal
        // with code 1, arrives.
        reg.pause().stop().destroy();
        // The late replies must still show their msg toasts without anything throwing.
        waitToast("too often");
    }

    /**
     * Scripts success for both registration calls, types the phone, and accepts the invite dialog
     * by matching a button's text to com_ok instead of relying on its position. It then presses
     * next and polls until the second step's layout is visible.
     */
    private RegistActivity openRegToStep2(String phone) {
        backend.reply("reg_code", "{\"code\":0}").reply("reg_submit", "{\"code\":0,\"msg\":\"registered\"}");
        final RegistActivity a = Robolectric.buildActivity(RegistActivity.class).setup().get();
        type(a, R.id.et_reg_phone, phone);
        a.findViewById(R.id.tv_reg_invite).performClick();
        ViewGroup buttons = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_buttons);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            Button b = (Button) buttons.getChildAt(i);
            if (b.getText().toString().equals(ctx.getString(R.string.com_ok))) b.performClick();
        }
        a.findViewById(R.id.tv_reg_next).performClick();
        FakeBackend.waitUntil(() -> a.findViewById(R.id.ll_reg2).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void registerWithCodeAndPasswordStoresAccountAndOpensMainTabs() {
        RegistActivity a = openRegToStep2(PHONE);
        // The invite dialog was accepted without typing anything, and the code request is expected
        // to carry invite 10000.
        assertEquals("10000", backend.form("reg_code").get("invite"));
        assertEquals(PHONE, backend.form("reg_code").get("phone"));

        type(a, R.id.et_reg_code, "5555");
        type(a, R.id.et_reg_pwd, "abcdef");
        a.findViewById(R.id.tv_reg).performClick();
        waitStarted(a, MainTabActivity.class);
        assertEquals("5555", backend.form("reg_submit").get("vcode"));
        assertEquals(PHONE, UserConfApp.getPhone(ctx));
        assertEquals("abcdef", UserConfApp.getPwd(ctx));
        assertTrue(UserConfApp.isAccountValid(ctx));
        assertEquals("registered", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registrationRefusesBadInputAndBackReturnsToPhoneStep() {
        RegistActivity empty = Robolectric.buildActivity(RegistActivity.class).setup().get();
        // Next stays disabled for a 10-digit phone and becomes enabled at 11 digits.
        type(empty, R.id.et_reg_phone, "1380013800");
        assertFalse(empty.findViewById(R.id.tv_reg_next).isEnabled());
        type(empty, R.id.et_reg_phone, "13800138000");
        assertTrue(empty.findViewById(R.id.tv_reg_next).isEnabled());
        // With the phone cleared, a click shows the reg_phone toast and sends nothing.
        type(empty, R.id.et_reg_phone, "");
        empty.findViewById(R.id.tv_reg_next).performClick();
        assertEquals(ctx.getString(R.string.reg_phone), ShadowToast.getTextOfLatestToast());
        assertFalse(backend.paths.contains("reg_code"));

        RegistActivity a = openRegToStep2(PHONE);
        // Each case is {code, password, expected toast}: an empty code, an empty password, and a
        // 5-character password, which is too short, while the 6-character "abcdef" succeeds
        // elsewhere.
        String[][] cases = {{"", "abcdef", ctx.getString(R.string.reg_code)},
                {"5555", "", ctx.getString(R.string.reg_pwd)},
                {"5555", "abcde", ctx.getString(R.string.login_pwd_pro1)}};
        for (String[] c : cases) {
            type(a, R.id.et_reg_code, c[0]);
            type(a, R.id.et_reg_pwd, c[1]);
            a.findViewById(R.id.tv_reg).performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(backend.paths.contains("reg_submit"));

        // Back on step 2 returns to the phone step instead of closing the screen.
        a.onBackPressed();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_reg1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_reg2).getVisibility());
        assertFalse(a.isFinishing());
    }
}
