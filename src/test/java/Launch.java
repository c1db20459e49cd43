/*
 * Runs the app under Robolectric as a scripted walkthrough. It opens the launcher activity and
 * prints each screen's visible text. When an SMS log path is given, it goes on to register a
 * phone, log in with an SMS code, add a reminder, visit the mall and bind a device card. Screens
 * are opened by draining the started-activity queue in next and building each one with open, which
 * keeps its controller in CTL so later intents can reach a live activity. Verification codes are
 * read from the log after a byte offset, so that offset must be taken before the action that sends
 * the SMS.
 */
import static com.prirenia.mobile.FakeBackend.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Start: mvn -q test -Dtest=Launch prints the launcher's screen; with -Dyx.smslog=<stdout of a running
// stubs/server/YxServer.java> (or env YX_SMSLOG) it also walks the jobs against that server.
@RunWith(RobolectricTestRunner.class)
public class Launch {
    /**
     * Holds one controller per opened activity, so newIntent can later be delivered to the running
     * main tabs.
     */
    static final Map<Activity, ActivityController<?>> CTL = new HashMap<>();
    /**
     * log is the SMS log path. toast is the last toast that show saw, used so the same toast is
     * not printed twice.
     */
    String log, toast;

    @Test
    public void launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Activity login = open(ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName()));
        show("start", login);
        // The system property wins over the environment variable. Without either, the run stops
        // after the start screen.
        log = System.getProperty("yx.smslog", System.getenv("YX_SMSLOG"));
        if (log == null || log.isEmpty()) {
            return;
        }
        // (a) register a new phone
        String phone = "139" + (10000000 + new Random().nextInt(90000000));
        // Registration starts from the register button on the login screen.
        click(login, "bt_register");
        Activity reg = next("RegistActivity");
        set(reg, "et_reg_phone", phone);
        show("register", reg);
        // Records the log size before the code is requested, so code() ignores any older SMS
        // already sent to the same phone.
        long mark = new File(log).length();
        click(reg, "tv_reg_next");
        // Waits for the second registration step to be shown before its code and password are
        // filled in.
        waitUntil(() -> reg.findViewById(id("ll_reg2")).isShown());
        set(reg, "et_reg_code", code(phone, mark), "et_reg_pwd", "abc123");
        show("register step 2", reg);
        click(reg, "tv_reg");
        Activity main = next("MainTabActivity");
        show("registered " + phone, main);
        // (b) exit, log in with the demo account and the SMS code
        click(main, "tv_account", "tv_exit");
        // Exiting from the account tab leads back to the login screen.
        login = next("LoginActivity");
        set(login, "et_login_phone", "13800138000", "et_login_pwd", "123456");
        show("login", login);
        // Takes a fresh offset before the login that triggers the code SMS.
        mark = new File(log).length();
        click(login, "bt_login");
        Activity vcode = next("VCodeActivity");
        set(vcode, "et_vcode", code("13800138000", mark));
        show("code", vcode);
        click(vcode, "tv_title_right");
        // m is a copy of main that never changes, so the lambdas below can use it; main itself is
        // reassigned.
        Activity m = main = next("MainTabActivity");
        show("logged in", main);
        // (c) add a reminder for tomorrow, list the pending ones
        click(main, "tv_quare");
        show("reminders", main);
        click(main, "btn_add");
        // Peeking leaves the intent in the queue, so next still finds and opens the add screen.
        // The kept intent is later used to feed the result back to main.
        Intent addIntent = shadowOf(main).peekNextStartedActivityForResult().intent;
        Activity add = next("AddRemindActivity");
        set(add, "edit_name", "张三", "edit_phone", "13912345678", "edit_content", "回电话谈合同");
        click(add, "select_time");
        // Gets the view tree of the date dialog, which is searched for the picker and its OK
        // button.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Tomorrow's date. DatePicker months are zero-based, so the month is passed as
        // getMonthValue() - 1.
        LocalDate d = LocalDate.now().plusDays(1);
        ((DatePicker) find(picker, v -> v instanceof DatePicker)).updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        // The OK button is found by its platform label text, since no id of the app is used for
        // it.
        String ok = ctx.getString(android.R.string.ok);
        find(picker, v -> v instanceof TextView && ok.contentEquals(((TextView) v).getText())).performClick();
        show("add reminder", add);
        click(add, "bt_save");
        waitUntil(add::isFinishing);
        // receiveResult hands main the RESULT_OK of the finished add screen, matched by the intent
        // recorded earlier.
        shadowOf(main).receiveResult(addIntent, Activity.RESULT_OK, null);
        waitUntil(() -> text(m).contains("13912345678"));
        show("saved", main);
        // (d) the mall
        click(main, "tv_dial");
        // The mall counts as loaded once a price sign appears.
        waitUntil(() -> text(m).contains("¥"));
        show("mall", main);
        // (e) device card: a deep link opens the screen; a card an earlier run bound is unbound first
        CTL.get(main).newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("ybdh://yx/data/skip?classname=MyDeviceCloudActivity")));
        Activity dev = next("MyDeviceCloudActivity");
        // Waits until the card list has loaded, shown either by an unbind label or by the absence
        // of the video entry.
        waitUntil(() -> text(dev).contains("解绑") || !text(dev).contains("设备视频"));
        show("device cloud", dev);
        if (text(dev).contains("解绑")) {
            click(dev, "bind_device");
            // Confirming the dialog unbinds the card left by an earlier run, so the bind below
            // starts from an empty state.
            ShadowDialog.getLatestDialog().findViewById(id("submit")).performClick();
            waitUntil(() -> !text(dev).contains("解绑"));
            show("device unbound", dev);
        }
        click(dev, "bind_device");
        // The random suffix runs from 10000000 to 99999999, so each run binds a different number.
        String iccid = "89860012345" + (10000000 + new Random().nextInt(90000000));
        ((TextView) ShadowDialog.getLatestDialog().findViewById(id("et_dialog"))).setText(iccid);
        ShadowDialog.getLatestDialog().findViewById(id("submit")).performClick();
        waitUntil(() -> text(dev).contains(iccid));
        show("device bound", dev);
    }

    /**
     * Looks up a view id by name in the app package. getIdentifier returns 0 for an unknown name.
     */
    static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.prirenia.yunxin");
    }

    /**
     * Builds the activity named by the intent's component and takes it to the visible state with
     * setup(). It then records the controller in CTL.
     */
    static Activity open(Intent i) throws Exception {
        ActivityController<? extends Activity> ctl = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(i.getComponent().getClassName()), i).setup();
        CTL.put(ctl.get(), ctl);
        return ctl.get();
    }

    // waits until the app starts screen name (one queue for all starts), opens it
    static Activity next(String name) throws Exception {
        Intent[] got = new Intent[1];
        waitUntil(() -> {
            // Drains the application's started-activity queue and prints intents for other screens
            // as it drops them. It stops as soon as the wanted screen is found, so later intents
            // stay queued.
            for (Intent i; got[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().endsWith("." + name)) {
                    got[0] = i;
                } else {
                    System.out.println("   (also opened: " + i.getComponent().getShortClassName() + ")");
                }
            }
            return got[0] != null;
        });
        return open(got[0]);
    }

    static void click(Activity a, String... ids) {
        for (String id : ids) {
            a.findViewById(id(id)).performClick();
            // Runs posted main-thread work after each click, so the next id in the list sees the
            // resulting UI.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Searches depth-first and returns the first view that satisfies p, checking the root itself
     * first, or null if none does.
     */
    static View find(View v, Predicate<View> p) {
        View f = p.test(v) ? v : null;
        for (int i = 0; f == null && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            f = find(((ViewGroup) v).getChildAt(i), p);
        }
        return f;
    }

    /**
     * Arguments alternate between an id name and the text for that view.
     */
    static void set(Activity a, String... idText) {
        for (int i = 0; i < idText.length; i += 2) {
            ((TextView) a.findViewById(id(idText[i]))).setText(idText[i + 1]);
        }
    }

    // the code in the last SMS line for phone after byte mark of the log
    String code(String phone, long mark) {
        // The lazy .*? stops at the first six-digit run in a line addressed to this phone.
        Pattern p = Pattern.compile("\\[SMS\\] to " + phone + ": .*?(\\d{6})");
        String[] found = new String[1];
        waitUntil(() -> {
            byte[] b = Files.readAllBytes(new File(log).toPath());
            // A mark beyond the current file length is clamped, so the slice is empty instead of
            // out of range.
            int from = (int) Math.min(mark, b.length);
            // Each match overwrites found, so the last code sent to this phone after mark wins.
            for (Matcher m = p.matcher(new String(b, from, b.length - from, "UTF-8")); m.find(); ) {
                found[0] = m.group(1);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Dumps the visible text of the activity's content tree, one trimmed entry per line, each
     * indented by three spaces.
     */
    static String text(Activity a) {
        StringBuilder b = new StringBuilder();
        walk(a.findViewById(android.R.id.content), b);
        return b.toString();
    }

    static void walk(View v, StringBuilder b) {
        // A view that is not visible hides its whole subtree, so its children are skipped as well.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // An empty field shows its hint instead, so input prompts appear in the dump.
            String s = String.valueOf(t.length() > 0 || t.getHint() == null ? t.getText() : t.getHint()).trim();
            if (!s.isEmpty()) {
                b.append("   ").append(s.replace('\n', ' ')).append('\n');
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            walk(((ViewGroup) v).getChildAt(i), b);
        }
    }

    void show(String step, Activity a) {
        // Lets 300 ms of main-looper time pass so delayed posts settle before the screen is
        // printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        System.out.print("== " + step + " [" + a.getClass().getSimpleName() + "]\n" + text(a));
        String t = ShadowToast.getTextOfLatestToast();
        // The latest toast persists across steps, so a toast is printed only when it differs from
        // the one last seen.
        if (t != null && !t.equals(toast)) {
            System.out.println("   toast: " + t);
        }
        toast = t;
    }
}
