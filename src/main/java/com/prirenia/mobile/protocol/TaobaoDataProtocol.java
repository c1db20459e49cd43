/*
 * Fetches taobao_index, the mall first page, using the uid and the MD5 of the password. The reply
 * is parsed into MallDataBean, which goes to the callback; later pages come from the paged coupon
 * request.
 */
package com.prirenia.mobile.protocol;

import com.deyx.framework.network.http.IProviderCallback;
import com.google.gson.Gson;
import com.prirenia.mobile.data.MallDataBean;
import com.prirenia.mobile.util.Encrypt;
import com.prirenia.mobile.util.LogUtil;

import java.util.Map;

/**
 * Posts taobao_index: the mall first page (banner, categories, first coupons).
 */
public class TaobaoDataProtocol extends BasePostEntityProvider<MallDataBean> {

    private Map<String, String> mParams = getBaseParams();

    public TaobaoDataProtocol(String uid, String pwd, IProviderCallback<MallDataBean> ipc) {
        super(ipc);
        mParams.put("uid", uid);
        // The password is hashed here, so callers pass the plain text.
        mParams.put("pwd", Encrypt.getMD5Str(pwd));
    }

    @Override
    public String getURL() {
        return HttpURLManager.getInstance().getURLPath(HttpURLConfig.TAOBAO_INDEX);
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public void onResponse(String strResult) {

        LogUtil.i("onResponse", "onResponse: " + strResult);

        try {
            // If the reply cannot be parsed, it is only printed, and no callback fires for this
            // request.
            MallDataBean pojo = new Gson().fromJson(strResult.toString(), MallDataBean.class);
            setResult(pojo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
