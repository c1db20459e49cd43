/*
 * Shows the notice text returned by OtherConfApp.getNotice2 in its own screen.
 */
package com.prirenia.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.yunxin.R;

public class Notice2Activity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice2);
        TextView tvNotice = (TextView) findViewById(R.id.tv_notice_content);
        tvNotice.setText(OtherConfApp.getNotice2(this));
        findViewById(R.id.iv_close_notice).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close icon is given this listener, so any click that reaches here finishes the
        // activity.
        finish();
    }

    // Back is ignored; the notice closes only through its close button.
    @Override
    public void onBackPressed() {

    }
}
