/*
 * Registers an SMS receiver at most once per screen and unregisters it when the screen is
 * destroyed. Each received message has its parts joined before a verification code is extracted
 * from it. Subclasses override onSmsReceiver and call addSmsListener when they request a code.
 */
package com.prirenia.mobile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base of the screens that wait for an SMS code: addSmsListener hands the first run of 4 to 6
 * digits of an incoming message to onSmsReceiver.
 */
public class BaseCActivity extends BaseActivity {

    /**
     * The lookarounds stop a match inside a longer digit run. In "order 12345678, code 4821" the
     * eight digits are skipped and 4821 is found.
     */
    private static final Pattern CODE_PATTERN = Pattern.compile("(?<!\\d)\\d{4,6}(?!\\d)");

    private BroadcastReceiver mSmsReceiver;

    public void setTitle(String title, int leftIconRes, String rightText, View.OnClickListener l) {
        setTitleBar(getWindow().getDecorView(), title, leftIconRes, 0, rightText, l);
    }

    protected void onSmsReceiver(String code) {
    }

    protected void addSmsListener() {
        // 每次获取验证码都会调用，只注册一次
        if (mSmsReceiver != null) {
            return;
        }
        mSmsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                StringBuilder body = new StringBuilder();
                // A long SMS arrives as several parts, so their bodies are concatenated before
                // matching.
                for (SmsMessage msg : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
                    body.append(msg.getMessageBody());
                }
                Matcher matcher = CODE_PATTERN.matcher(body);
                if (matcher.find()) {
                    onSmsReceiver(matcher.group());
                }
            }
        };
        registerReceiver(mSmsReceiver, new IntentFilter(Telephony.Sms.Intents.SMS_RECEIVED_ACTION));
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered only when addSmsListener ran, since unregistering a
        // receiver that was never registered throws.
        if (mSmsReceiver != null) {
            unregisterReceiver(mSmsReceiver);
        }
        super.onDestroy();
    }
}
