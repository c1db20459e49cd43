/*
 * Shows the account-management menu, and each entry opens its own screen: account info, identity
 * check, password setting (reachable from two entries) and payment password. The iv_title_left
 * case goes back, but no listener is set on that id here, so it depends on setTitle receiving this
 * activity as the listener.
 */
package com.prirenia.mobile.activity;

import android.os.Bundle;
import android.view.View;

import com.prirenia.yunxin.R;

public class ActManagerActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_act_manager);

        setTitle(R.string.act_ma_title, R.drawable.ic_back, 0, this);
        findViewById(R.id.tv_act_info).setOnClickListener(this);
        findViewById(R.id.tv_auth).setOnClickListener(this);
        findViewById(R.id.tv_pwd_set).setOnClickListener(this);
        findViewById(R.id.tv_pwd_pay_set).setOnClickListener(this);
        // tv_pwd_set_ is a second entry that opens the same password screen as tv_pwd_set.
        findViewById(R.id.tv_pwd_set_).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_act_info:
                gotoActivity(RcmdInfoActivity.class);
                break;
            case R.id.tv_auth:
                gotoActivity(AuthIdActivity.class);
                break;
            case R.id.tv_pwd_set:
            case R.id.tv_pwd_set_:
                gotoActivity(PwdSetActivity.class);
                break;
            case R.id.tv_pwd_pay_set:
                gotoActivity(PasswordPaySetActivity.class);
                break;
            case R.id.iv_title_left:
                onBackPressed();
                break;
        }
    }
}
