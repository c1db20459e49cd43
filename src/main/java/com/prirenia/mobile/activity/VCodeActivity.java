package com.prirenia.mobile.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.deyx.framework.app.AppConfigure;
import com.deyx.framework.network.http.IProviderCallback;
import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.mobile.app.SipManager;
import com.prirenia.mobile.app.UserConfApp;
import com.prirenia.mobile.protocol.GetCodeProtocol;
import com.prirenia.mobile.protocol.LoginProtocol;
import com.prirenia.mobile.protocol.pojo.BasePojo;
import com.prirenia.mobile.protocol.pojo.LoginPojo;
import com.prirenia.mobile.util.SystemUtil;
import com.prirenia.yunxin.R;

public class VCodeActivity extends BaseCActivity {
    private EditText etCode;
    private TextView btnCode;
    private String phone, pwd;
    private int time = 60;
    private Handler handler;
    private Runnable timer = new Runnable() {
        @Override
        public void run() {
            if (time == 1) {
                time = 60;
                btnCode.setEnabled(true);
                btnCode.setText(R.string.reg_get_code);
                handler.removeCallbacks(this);
            } else {
                time--;
                btnCode.setEnabled(false);
                btnCode.setText(getString(R.string.reg_get_code2, time));
                handler.postDelayed(timer, 1000);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        phone = getIntent().getStringExtra("phone");
        pwd = getIntent().getStringExtra("pwd");
        setContentView(R.layout.activity_vcode);
        setTitle(getString(R.string.login_code), R.drawable.ic_back, getString(R.string.complete), this);
        etCode = (EditText) findViewById(R.id.et_vcode);
        btnCode = (TextView) findViewById(R.id.bt_regcode);
        btnCode.setOnClickListener(this);
        handler = new Handler();
        getCode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(timer);
        handler = null;
    }

    @Override
    protected void onSmsReceiver(String content) {
        etCode.setText(content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.bt_regcode:
                getCode();
                break;
            case R.id.tv_title_right:
                if (etCode.length() == 0) {
                    showToast(R.string.reg_code);
                } else {
                    login(etCode.getText().toString());

                }
                break;
        }
    }

    private void getCode() {
        loadingDialog = SystemUtil.createLoadingDialog(this, getString(R.string.getvcode));
        loadingDialog.show();
        GetCodeProtocol protocol = new GetCodeProtocol(phone, new IProviderCallback<BasePojo>() {
            @Override
            public void onSuccess(BasePojo obj) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog.cancel();
                }
                if (handler != null) {
                    handler.post(timer);
                }
                String msg = null;
                if (obj != null) {
                    if (obj.code == 0) {

                        addSmsListener();
                    }
                    if (!TextUtils.isEmpty(obj.msg)) {
                        msg = obj.msg;
                    }
                } else {
                    showToast(R.string.net_request_err);
                }
                showToast(msg);
            }

            @Override
            public void onFailed(int code, String msg, Object obj) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog.cancel();
                }
                if (code == -6) {
                    showToast(R.string.net_error);
                } else {
                    showToast(R.string.net_request_err);
                }
            }

            @Override
            public void onCancel() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog.cancel();
                }
            }

        });
        protocol.send();
    }

    private void login(String code) {
        loadingDialog = SystemUtil.createLoadingDialog(this, getString(R.string.logining));
        loadingDialog.show();
        LoginProtocol protocol = new LoginProtocol(phone, pwd, code, new IProviderCallback<LoginPojo>() {
            @Override
            public void onCancel() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onSuccess(LoginPojo obj) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog.cancel();
                }
                try {
                    if (obj != null) {
                        if (obj.code == 0) {
                            UserConfApp.saveAccount(VCodeActivity.this, phone, phone, pwd);
                            UserConfApp.setAccountValid(VCodeActivity.this, true);
                            SipManager.AddSipAccount(AppConfigure.getAppContext());
                            //唤醒
                            SystemUtil.acquireWakeLock();
                            UserConfApp.setImid(VCodeActivity.this, obj.imid);
                            gotoActivity(MainTabActivity.class);
                            finish();
                            OtherConfApp.moneyPojo = null;
                            OtherConfApp.switchLogin = true;
                            OtherConfApp.refreshTime = 0;
                            showToast(obj.msg);
                        } else {
                            showToast(obj.msg);
                        }
                    } else {
                        showToast(getString(R.string.login_err));
                    }
                } catch (Exception e) {
                    showToast(getString(R.string.login_exception));
                }

            }

            @Override
            public void onFailed(int code, String msg, Object obj) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog.cancel();
                }
                if (code == -6) {
                    showToast(R.string.net_error);
                } else if (!TextUtils.isEmpty(msg)) {
                    showToast(msg);
                } else {
                    showToast(R.string.login_err);
                }
            }
        });
        protocol.send();
    }
}
