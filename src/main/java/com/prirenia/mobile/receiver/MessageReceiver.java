/*
 * Receives callbacks from the XG push service. When a notification is shown, it copies the
 * notification into an XGNotification and sends the UPDATE_LISTVIEW broadcast. When one is
 * clicked, it cancels the app's notifications and, if the custom content has custom1, reports that
 * value through ChangeRemindStatusProtocol. The register, unregister, tag and text-message
 * callbacks build a status text from the error code or message, log it and pass it to show.
 */
package com.prirenia.mobile.receiver;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.deyx.framework.network.http.IProviderCallback;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;
import com.prirenia.mobile.app.UserConfApp;
import com.prirenia.mobile.data.XGNotification;
import com.prirenia.mobile.protocol.ChangeRemindStatusProtocol;
import com.prirenia.mobile.protocol.pojo.BasePojo;
import com.prirenia.mobile.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {

    /**
     * Tag used by most of the log calls in this receiver.
     */
    public static final String LogTag = "TPushReceiver";
    /**
     * One Intent is built per receiver instance and reused for every shown-notification broadcast;
     * it carries only the action and no extras.
     */
    private Intent intent = new Intent("com.prirenia.yunxin.activity.UPDATE_LISTVIEW");

    // 通知展示
    @Override
    public void onNotifactionShowedResult(Context context,
                                          XGPushShowedResult notifiShowedRlt) {
        // Either argument missing ends the callback before anything is built or broadcast.
        if (context == null || notifiShowedRlt == null) {
            return;
        }


        // Copies the pushed notification's id, title, content, action type and activity into an
        // XGNotification.
        XGNotification notific = new XGNotification();
        notific.setMsg_id(notifiShowedRlt.getMsgId());
        notific.setTitle(notifiShowedRlt.getTitle());
        notific.setContent(notifiShowedRlt.getContent());

        // Android
        notific.setNotificationActionType(notifiShowedRlt
                .getNotificationActionType());
        notific.setActivity(notifiShowedRlt.getActivity());


        // Stamps the copy with the device's current local time in yyyy-MM-dd HH:mm:ss form.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String date = sf.format(Calendar.getInstance().getTime());
        notific.setUpdate_time(date);

        // sending brocast
        context.sendBroadcast(intent);


        // The same status text is logged and then passed to show.
        LogUtil.i("xxxxxxxxxxxxxxxxxxxxx", "您有1条新消息, " + "通知被展示 ， " + notifiShowedRlt.toString());

        show(context, "您有1条新消息, " + "通知被展示 ， " + notifiShowedRlt.toString());
        Log.d("LC", "+++++++++++++++++++++++++++++展示通知的回调");

    }

    private void show(Context context, String text) {
    }

    //通知点击事件的接口
    @Override
    public void onNotifactionClickedResult(Context context,
                                           XGPushClickedResult message) {
        Log.e("LC", "+++++++++++++++ 通知被点击 跳转到指定页面。");
        // Cancels every notification this app has posted, whatever the action type; this runs
        // before the null check below, so it relies on a non-null context.
        NotificationManager manager =(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // Any action type other than 0 or 2 leaves text empty, so an empty string is logged and
        // shown.
        if (message.getActionType() == 0) {
            // 通知在通知栏被点击启动应用事件
            text = "通知被打开 :" + message;
        } else if (message.getActionType() == 2) {
            // 通知被清除事件
            text = "通知被清除 :" + message;
        }

        // 获取自定义key-value

        String customContent = message.getCustomContent();
        // Custom content is parsed only when non-empty; malformed JSON is printed, and the click
        // text is still logged afterward.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // custom1为前台配置的key
                if (!obj.isNull("custom1")) {
                    String   value = obj.getString("custom1");
                    // The custom1 value is passed on as the remind id for the status update
                    // request.
                    updateStatus(context, value);
                    Log.d(LogTag, "get custom value [custom1]:" + value);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        Log.d(LogTag, text);
        show(context, text);
    }

    /**
     * Fires a ChangeRemindStatusProtocol request with the stored uid and pwd and the given remind
     * id; success, failure and cancel all leave this receiver unchanged.
     */
    private void updateStatus(Context context,String remindId) {
        new ChangeRemindStatusProtocol(UserConfApp.getUid(context), UserConfApp
                .getPwd(context),remindId,
                new IProviderCallback<BasePojo>() {
                    @Override
                    public void onSuccess(BasePojo result) {

                    }

                    @Override
                    public void onFailed(int status, String msg, Object extra) {

                    }

                    @Override
                    public void onCancel() {

                    }
                }).send();
    }

    @Override
    public void onUnregisterResult(Context context, int errorCode) {
        if (context == null) {
            return;
        }
        String text = "";
        // Error code 0 counts as success; any other code is appended to the failure text.
        if (errorCode == 0) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);

    }

    @Override
    public void onSetTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        // For example, tagName news with errorCode 3 yields the text "news" followed by
        // 设置失败,错误码：3.
        if (errorCode == 0) {
            text = "\"" + tagName + "\"设置成功";
        } else {
            text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);

    }

    @Override
    public void onDeleteTagResult(Context context, int errorCode, String tagName) {
        if (context == null) {
            return;
        }
        String text = "";
        // Same pattern as tag setting: 0 is success, and any other code is appended to the failure
        // text.
        if (errorCode == 0) {
            text = "\"" + tagName + "\"删除成功";
        } else {
            text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);

    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {
        // 获取自定义key-value
        String text = "收到消息:" + message.toString();
        String customContent = message.getCustomContent();
        if (customContent != null && customContent.length() != 0) {
            try {
                // Only the key named key is read and logged; other keys are ignored, and a parse
                // failure is printed without stopping the log lines below.
                JSONObject obj = new JSONObject(customContent);
                // key为自定义中定义的key
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.d(LogTag, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.d("LC", "++++++++++++++++透传消息");
        Log.d(LogTag, text);
        show(context, text);

    }


    // 注册结果
    @Override
    public void onRegisterResult(Context context, int errorCode,
                                 XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        if (errorCode == 0) {
            // The text starts with the register result's own toString, followed by the success or
            // failure wording.
            text = message + "注册成功";
            message.getToken();

        } else {
            text = message + "注册失败错误码：" + errorCode;
        }
        Log.d(LogTag, text);
        show(context, text);
    }


}
