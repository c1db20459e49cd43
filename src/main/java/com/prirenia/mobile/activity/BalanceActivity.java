/*
 * Reads the cached user info once at creation, so the values are not refreshed while the screen
 * stays open.
 */
package com.prirenia.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.mobile.protocol.pojo.RcmdUserPojo;
import com.prirenia.yunxin.R;

/**
 * Balance and gold from the user info in OtherConfApp.rcmdPojo; empty while none is loaded.
 */
public class BalanceActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        setTitle(R.string.balance_title, R.drawable.ic_back, 0, this);
        RcmdUserPojo p = OtherConfApp.rcmdPojo;
        if (p != null) {
            ((TextView) findViewById(R.id.tv_balance_balance)).setText(getString(R.string.balance_balance, p.balance));
            ((TextView) findViewById(R.id.tv_balance_gold)).setText(getString(R.string.balance_gold, p.money));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }
}
