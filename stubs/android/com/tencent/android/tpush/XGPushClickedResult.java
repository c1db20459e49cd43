// Stand-in for com.tencent.android.tpush.XGPushClickedResult of the XG push SDK 3.x (not served):
// a clicked (action type 0) or cleared (2) notification, read from the intent extras described in
// XGPushBaseReceiver.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult {

    private Intent mIntent;

    XGPushClickedResult(Intent intent) {
        mIntent = intent;
    }

    public int getActionType() {
        return mIntent.getIntExtra("action_type", 0);
    }

    public String getCustomContent() {
        return mIntent.getStringExtra("custom_content");
    }
}
