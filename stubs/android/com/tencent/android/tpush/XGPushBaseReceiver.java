// Stand-in for com.tencent.android.tpush.XGPushBaseReceiver of the XG push SDK 3.x (not served; the push
// service is a host that can't be had). The app's subclass is registered in the manifest for
//   action "com.tencent.android.tpush.action.PUSH_MESSAGE"
// and onReceive turns such an intent into one call, by its String extra "type":
//   "show"       -> onNotifactionShowedResult   extras: msg_id (long), title, content, custom_content,
//                                                       action_type (int), activity
//   "click"      -> onNotifactionClickedResult  extras: msg_id, title, content, custom_content,
//                                                       action_type (int: 0 opened, 2 cleared), activity
//   "text"       -> onTextMessage               extras: title, content, custom_content
//   "register"   -> onRegisterResult            extras: error_code (int), token
//   "unregister" -> onUnregisterResult          extras: error_code
//   "settag"     -> onSetTagResult              extras: error_code, tag
//   "deltag"     -> onDeleteTagResult           extras: error_code, tag
// Send it to the app with Intent.setPackage(app package); nothing here sends one (XGPushManager.registerPush only
// answers its callback).
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            return;
        }
        String type = intent.getStringExtra("type");
        int errorCode = intent.getIntExtra("error_code", 0);
        String tag = intent.getStringExtra("tag");
        if ("show".equals(type)) {
            onNotifactionShowedResult(context, new XGPushShowedResult(intent));
        } else if ("click".equals(type)) {
            onNotifactionClickedResult(context, new XGPushClickedResult(intent));
        } else if ("text".equals(type)) {
            onTextMessage(context, new XGPushTextMessage(intent));
        } else if ("register".equals(type)) {
            onRegisterResult(context, errorCode, new XGPushRegisterResult(intent));
        } else if ("unregister".equals(type)) {
            onUnregisterResult(context, errorCode);
        } else if ("settag".equals(type)) {
            onSetTagResult(context, errorCode, tag);
        } else if ("deltag".equals(type)) {
            onDeleteTagResult(context, errorCode, tag);
        }
    }

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);
}
