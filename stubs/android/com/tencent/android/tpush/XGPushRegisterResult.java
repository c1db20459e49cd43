// Stand-in for com.tencent.android.tpush.XGPushRegisterResult of the XG push SDK 3.x (not served):
// a registration result, read from the intent extras described in XGPushBaseReceiver.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushRegisterResult {

    private Intent mIntent;

    XGPushRegisterResult(Intent intent) {
        mIntent = intent;
    }

    public String getToken() {
        return mIntent.getStringExtra("token");
    }
}
