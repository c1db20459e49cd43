/*
 * Reads the exchange type from the launching intent and keeps it for the whole screen. The type
 * picks the title and hint strings and is also sent with the request. Each click on btn_exchange
 * builds a new IotExchangeGoldProtocol from the stored uid and password, the type and the amount
 * text, and sends it. The reply is shown as a toast: the server's msg on success, or a fixed error
 * string on failure.
 */
package com.prirenia.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.deyx.framework.network.http.IProviderCallback;
import com.prirenia.mobile.app.UserConfApp;
import com.prirenia.mobile.protocol.IotExchangeGoldProtocol;
import com.prirenia.mobile.protocol.pojo.BasePojo;
import com.prirenia.yunxin.R;

/**
 * Exchanges gold through IotExchangeGoldProtocol: type "vip" sends months, "fee" (or no type)
 * sends money.
 */
public class ExchangeActivity extends BaseActivity {
    private EditText etAmount;
    /**
     * Never null after onCreate, because a missing extra becomes "fee". Any value other than "vip"
     * gets the fee title and hint but is still sent unchanged.
     */
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        type = getIntent().getStringExtra("type");
        if (type == null) {
            type = "fee";
        }
        boolean vip = "vip".equals(type);
        setTitle(vip ? R.string.exchange_vip_title : R.string.exchange_fee_title, R.drawable.ic_back, 0, this);
        etAmount = (EditText) findViewById(R.id.et_exchange_amount);
        etAmount.setHint(vip ? R.string.exchange_vip_hint : R.string.exchange_fee_hint);
        findViewById(R.id.btn_exchange).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.btn_exchange:
                // The amount goes to the protocol exactly as typed, with no trimming or parsing
                // here. Every click builds and sends its own request.
                new IotExchangeGoldProtocol(UserConfApp.getUid(this), UserConfApp.getPwd(this), type,
                        etAmount.getText().toString(), new IProviderCallback<BasePojo>() {
                    @Override
                    public void onSuccess(BasePojo obj) {
                        showToast(obj.msg);
                    }

                    @Override
                    public void onFailed(int code, String msg, Object obj) {
                        // Code -6 shows net_error and every other code shows net_request_err. The
                        // msg argument is not displayed.
                        showToast(code == -6 ? R.string.net_error : R.string.net_request_err);
                    }

                    // A cancelled request shows nothing.
                    @Override
                    public void onCancel() {
                    }
                }).send();
                break;
        }
    }
}
