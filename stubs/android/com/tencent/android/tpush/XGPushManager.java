// Stand-in for com.tencent.android.tpush.XGPushManager of the XG push SDK 3.x (not served; the push
// service is a host that can't be had). registerPush answers at once with this install's token
// (XGPushConfig.getToken).
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushManager {

    public static void registerPush(Context context, XGIOperateCallback callback) {
        callback.onSuccess(XGPushConfig.getToken(context), 0);
    }
}
