/*
 * Collects bank name, card number and holder from three fields and posts them, with the stored uid
 * and hashed password, through a BasePostEntityProvider. The callback closes the screen on success
 * or shows the server or network message.
 */
package com.prirenia.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.deyx.framework.network.http.IProviderCallback;
import com.google.gson.Gson;
import com.prirenia.mobile.app.UserConfApp;
import com.prirenia.mobile.protocol.BasePostEntityProvider;
import com.prirenia.mobile.protocol.HttpURLConfig;
import com.prirenia.mobile.protocol.HttpURLManager;
import com.prirenia.mobile.protocol.pojo.BasePojo;
import com.prirenia.mobile.util.Encrypt;
import com.prirenia.yunxin.R;

import java.util.Map;

/**
 * Adds a bank card (add_user_bank). On code 0 it returns RESULT_OK, so MainTabActivity reloads the
 * bank list.
 */
public class BankInfoEditActivity extends BaseActivity {
    private EditText etBankName;
    private EditText etCardNo;
    private EditText etHolder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_edit);
        setTitle(R.string.bank_edit_title, R.drawable.ic_back, 0, this);
        etBankName = (EditText) findViewById(R.id.et_bank_name);
        etCardNo = (EditText) findViewById(R.id.et_bank_card_no);
        etHolder = (EditText) findViewById(R.id.et_bank_holder);
        findViewById(R.id.btn_bank_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.btn_bank_submit:
                submit();
                break;
        }
    }

    private void submit() {
        // All inputs are read once into finals here, so the request sends what was on screen at
        // the tap even if the fields change later.
        final String uid = UserConfApp.getUid(this);
        final String pwd = UserConfApp.getPwd(this);
        final String bankName = etBankName.getText().toString();
        final String cardNo = etCardNo.getText().toString();
        final String name = etHolder.getText().toString();
        new BasePostEntityProvider<BasePojo>(new IProviderCallback<BasePojo>() {
            @Override
            public void onSuccess(BasePojo obj) {
                // Code 0 is success: RESULT_OK lets the caller refresh before the screen closes.
                // Other codes show the server's msg, which showToast skips when empty.
                if (obj.code == 0) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showToast(obj.msg);
                }
            }

            @Override
            public void onFailed(int code, String msg, Object obj) {
                // Network failures get net_error; every other failure code gets the generic
                // net_request_err.
                showToast(code == -6 ? R.string.net_error : R.string.net_request_err);
            }

            @Override
            public void onCancel() {
            }
        }) {
            @Override
            public String getURL() {
                return HttpURLManager.getInstance().getURLPath(HttpURLConfig.PATH_ADD_USER_BANK);
            }

            @Override
            public Map<String, String> getParams() {
                // Starts from the provider's base parameters and adds the account and card fields.
                // The password goes only as its MD5 hash.
                Map<String, String> params = getBaseParams();
                params.put("uid", uid);
                params.put("pwd", Encrypt.getMD5Str(pwd));
                params.put("bank_name", bankName);
                params.put("card_no", cardNo);
                params.put("name", name);
                return params;
            }

            @Override
            public void onResponse(String strResult) {
                try {
                    // Parses the raw reply into a BasePojo and hands it to the provider as the
                    // result. A reply that is not valid JSON is only printed, and no result is set
                    // here.
                    setResult(new Gson().fromJson(strResult, BasePojo.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.send();
    }
}
