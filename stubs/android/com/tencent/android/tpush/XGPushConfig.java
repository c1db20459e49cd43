// Stand-in for com.tencent.android.tpush.XGPushConfig of the XG push SDK 3.x (not served; the push
// service is a host that can't be had). The device token is a random UUID made once per install and
// kept in this stand-in's own SharedPreferences file.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class XGPushConfig {

    static boolean sDebug;

    // 打开后取token时在logcat输出
    public static void enableDebug(Context context, boolean debug) {
        sDebug = debug;
    }

    public static String getToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences("xg_push_standin", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token", token).apply();
        }
        if (sDebug) {
            Log.d("XGPush", "token " + token);
        }
        return token;
    }
}
