/*
 * Sends a POST request carrying the base parameters plus uid, pwd, me and a cate chosen by type to
 * the TAOBAO_COUPON_CONVERT URL. It logs the raw reply and parses the JSON into a BasePojo, which
 * goes to the caller's callback through setResult.
 */
package com.prirenia.mobile.protocol;

import com.deyx.framework.network.http.IProviderCallback;
import com.google.gson.Gson;
import com.prirenia.mobile.protocol.pojo.BasePojo;
import com.prirenia.mobile.util.LogUtils;

import java.util.Map;

public class TaobaoRechargeProtocol extends BasePostEntityProvider<BasePojo> {
    private Map<String, String> mParams;

    public TaobaoRechargeProtocol(String uid, String pwd, String me, int type, IProviderCallback<BasePojo> callback) {
        super(callback);
        mParams = getBaseParams();
        // type 0 sends cate=balance and type 1 sends cate=gold, matching Constant.BALANCE and
        // Constant.GOLD; any other type sends no cate at all.
        if (type == 0) {
            mParams.put("cate", "balance");
        } else if (type == 1) {
            mParams.put("cate", "gold");
        }
        mParams.put("uid", uid);
        mParams.put("pwd", pwd);
        mParams.put("me", me);
    }

    @Override
    public String getURL() {
        return HttpURLManager.getInstance().getURLPath(HttpURLConfig.TAOBAO_COUPON_CONVERT);
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public void onResponse(String jsonString) {
        LogUtils.i("onResponse","兑换话费 : " + jsonString);
        try {
            // If parsing fails, the exception is printed and setResult is not reached.
            BasePojo pojo = new Gson().fromJson(jsonString.toString(), BasePojo.class);
            setResult(pojo);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
