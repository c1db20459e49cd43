/*
 * Asks the server, via get_vcode, to send a login code to the given phone. The parsed reply
 * carries only code and msg, and it is passed on to the callback unchanged.
 */
package com.prirenia.mobile.protocol;

import com.deyx.framework.network.http.IProviderCallback;
import com.google.gson.Gson;
import com.prirenia.mobile.protocol.pojo.BasePojo;
import com.prirenia.mobile.util.LogUtil;

import java.util.Map;

/**
 * Posts get_vcode: the server sends a login code by SMS to the phone.
 */
public class GetCodeProtocol extends BasePostEntityProvider<BasePojo> {

    private Map<String, String> mParams = getBaseParams();

    public GetCodeProtocol(String phone, IProviderCallback<BasePojo> ipc) {
        super(ipc);
        // The phone number is sent as given, with no format check here. A null number goes out as
        // an empty value.
        mParams.put("phone", phone);
    }

    @Override
    public String getURL() {
        return HttpURLManager.getInstance().getURLPath(HttpURLConfig.PATH_GET_VCODE);
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public void onResponse(String strResult) {

        LogUtil.i("onResponse", "onResponse: " + strResult);

        try {
            // If the reply cannot be parsed, it is only printed and no callback fires.
            BasePojo pojo = new Gson().fromJson(strResult.toString(), BasePojo.class);
            setResult(pojo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
