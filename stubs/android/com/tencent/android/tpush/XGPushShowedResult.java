// Stand-in for com.tencent.android.tpush.XGPushShowedResult of the XG push SDK 3.x (not served):
// a shown notification, read from the intent extras described in XGPushBaseReceiver.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushShowedResult {

    private Intent mIntent;

    XGPushShowedResult(Intent intent) {
        mIntent = intent;
    }

    public long getMsgId() {
        return mIntent.getLongExtra("msg_id", 0);
    }

    public String getTitle() {
        return mIntent.getStringExtra("title");
    }

    public String getContent() {
        return mIntent.getStringExtra("content");
    }

    public int getNotificationActionType() {
        return mIntent.getIntExtra("action_type", 0);
    }

    public String getActivity() {
        return mIntent.getStringExtra("activity");
    }
}
