package com.prirenia.mobile.app;

import android.content.Context;

import com.prirenia.mobile.util.LogUtils;

/**
 * Stand-in: the SIP calling engine (native library and account registration) can't be had here,
 * so these calls only log.
 */
public class SipManager {

    private static final String TAG = "SipManager";

    public static void AddSipAccount(Context ctx) {
        LogUtils.d(TAG, "AddSipAccount");
    }

    public static void initSip() {
        LogUtils.d(TAG, "initSip");
    }

    public static void loadSo(String sipLib) {
        LogUtils.d(TAG, "loadSo " + sipLib);
    }
}
