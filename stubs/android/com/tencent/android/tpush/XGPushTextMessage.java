// Stand-in for com.tencent.android.tpush.XGPushTextMessage of the XG push SDK 3.x (not served):
// a pass-through message, read from the intent extras described in XGPushBaseReceiver.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushTextMessage {

    private Intent mIntent;

    XGPushTextMessage(Intent intent) {
        mIntent = intent;
    }

    public String getCustomContent() {
        return mIntent.getStringExtra("custom_content");
    }
}
