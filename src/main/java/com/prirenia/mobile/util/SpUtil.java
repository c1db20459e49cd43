/*
 * Reads and writes string settings in one private SharedPreferences file; a missing key reads back
 * as an empty string, and writes use apply, so they return before the data reaches disk.
 */
package com.prirenia.mobile.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用唯一的配置文件，OtherConfApp/UserConfApp/SipConfApp 也用它
 */
public class SpUtil {

    private static final String FILE_NAME = "yunxin_conf";

    public static SharedPreferences getSp(Context ctx) {
        return ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context ctx, String key) {
        return getSp(ctx).getString(key, "");
    }

    public static void putString(Context ctx, String key, String value) {
        getSp(ctx).edit().putString(key, value).apply();
    }
}
