/*
 * Stores the logged-in account (uid, phone and password) and related flags in the SpUtil
 * preferences. hasAccount checks only that uid is non-empty, so an account saved with an empty uid
 * reads back as no account.
 */
package com.prirenia.mobile.app;

import android.content.Context;
import android.text.TextUtils;

import com.prirenia.mobile.util.SpUtil;

/**
 * 账号信息，存在 SpUtil 的配置文件里
 */
public class UserConfApp {

    public static void saveAccount(Context ctx, String uid, String phone, String pwd) {
        // All three values are put in one editor and applied together.
        SpUtil.getSp(ctx).edit().putString("uid", uid).putString("phone", phone).putString("pwd", pwd).apply();
    }

    public static boolean hasAccount(Context ctx) {
        return !TextUtils.isEmpty(getUid(ctx));
    }

    public static String getUid(Context ctx) {
        return SpUtil.getString(ctx, "uid");
    }

    public static String getPhone(Context ctx) {
        return SpUtil.getString(ctx, "phone");
    }

    public static String getPwd(Context ctx) {
        return SpUtil.getString(ctx, "pwd");
    }

    public static void setAccountValid(Context ctx, boolean valid) {
        SpUtil.getSp(ctx).edit().putBoolean("account_valid", valid).apply();
    }

    public static boolean isAccountValid(Context ctx) {
        // Returns false until setAccountValid stores a value.
        return SpUtil.getSp(ctx).getBoolean("account_valid", false);
    }

    public static void setImid(Context ctx, String imid) {
        // imid has a setter only in this class.
        SpUtil.putString(ctx, "imid", imid);
    }

    public static String getIccid(Context ctx) {
        return SpUtil.getString(ctx, "iccid");
    }

    public static void saveIccid(Context ctx, String iccid) {
        SpUtil.putString(ctx, "iccid", iccid);
    }
}
