/*
 * Entry screen. If UserConfApp reports a stored, valid account, it jumps straight to
 * MainTabActivity and finishes. Otherwise it shows the phone and password fields. Login passes
 * both to VCodeActivity, and register opens RegistActivity.
 */
package com.prirenia.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.prirenia.mobile.app.UserConfApp;
import com.prirenia.yunxin.R;

/**
 * 启动页：已有有效账号直接进入主界面，否则输入手机号和密码，登录时到验证码页完成。
 */
public class LoginActivity extends BaseActivity {

    private EditText etPhone, etPwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The early return skips setContentView, so etPhone and etPwd stay null and no click
        // listeners are registered on this path.
        if (UserConfApp.hasAccount(this) && UserConfApp.isAccountValid(this)) {
            gotoActivity(MainTabActivity.class);
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        setTitle(R.string.login_title, 0, 0, this);
        etPhone = (EditText) findViewById(R.id.et_login_phone);
        etPwd = (EditText) findViewById(R.id.et_login_pwd);
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.bt_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                Intent intent = new Intent(this, VCodeActivity.class);
                intent.putExtra("phone", etPhone.getText().toString().trim());
                // Only the phone is trimmed. The password is passed exactly as typed, so leading
                // or trailing spaces are kept.
                intent.putExtra("pwd", etPwd.getText().toString());
                gotoActivity(intent);
                break;
            case R.id.bt_register:
                gotoActivity(RegistActivity.class);
                break;
            default:
                break;
        }
    }
}
