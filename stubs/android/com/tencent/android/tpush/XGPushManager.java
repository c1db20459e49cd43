// Stand-in for com.tencent.android.tpush.XGPushManager of the XG push SDK 3.x (not served; the push
// service is a host that can't be had). registerPush answers at once with this install's token
// (XGPushConfig.getToken) and, like the SDK, tells the app's receiver: a "register" broadcast (see
// XGPushBaseReceiver for the intent protocol).
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;

public class XGPushManager {

    public static void registerPush(Context context, XGIOperateCallback callback) {
        String token = XGPushConfig.getToken(context);
        callback.onSuccess(token, 0);
        context.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(context.getPackageName())
                .putExtra("type", "register").putExtra("error_code", 0).putExtra("token", token));
    }
}
