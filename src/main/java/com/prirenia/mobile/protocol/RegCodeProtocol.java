/*
 * Sends reg_code with the phone and invite values so the server texts a registration code. The
 * parsed code/msg status is handed to the callback.
 */
package com.prirenia.mobile.protocol;

import com.deyx.framework.network.http.IProviderCallback;
import com.google.gson.Gson;
import com.prirenia.mobile.protocol.pojo.BasePojo;
import com.prirenia.mobile.util.LogUtil;

import java.util.Map;

/**
 * Posts reg_code: the server sends a registration code by SMS to the phone.
 */
public class RegCodeProtocol extends BasePostEntityProvider<BasePojo> {

    private Map<String, String> mParams = getBaseParams();

    public RegCodeProtocol(String phone, String invite, IProviderCallback<BasePojo> ipc) {
        super(ipc);
        mParams.put("phone", phone);
        // The invite may be null, and it is then sent as an empty value, because the base post
        // maps null to "".
        mParams.put("invite", invite);
    }

    @Override
    public String getURL() {
        return HttpURLManager.getInstance().getURLPath(HttpURLConfig.PATH_REG_CODE);
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public void onResponse(String strResult) {

        LogUtil.i("onResponse", "onResponse: " + strResult);

        try {
            // If the reply fails to parse, it is only printed, so no callback is made.
            BasePojo pojo = new Gson().fromJson(strResult.toString(), BasePojo.class);
            setResult(pojo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
