/*
 * Fetches mycard_list for the account using the uid and the MD5 of the password. The reply is
 * parsed into IotCardsPojo, whose device_list gives each card's iccid and vid_url to the callback.
 */
package com.prirenia.mobile.protocol;

import com.deyx.framework.network.http.IProviderCallback;
import com.google.gson.Gson;
import com.prirenia.mobile.protocol.pojo.IotCardsPojo;
import com.prirenia.mobile.util.Encrypt;
import com.prirenia.mobile.util.LogUtil;

import java.util.Map;

/**
 * Posts mycard_list: the devices (cards) bound to the account.
 */
public class IotCardsProtocol extends BasePostEntityProvider<IotCardsPojo> {

    private Map<String, String> mParams = getBaseParams();

    public IotCardsProtocol(String uid, String pwd, IProviderCallback<IotCardsPojo> ipc) {
        super(ipc);
        mParams.put("uid", uid);
        // Hashing happens here, the same as in the other account requests, so callers pass the
        // plain password.
        mParams.put("pwd", Encrypt.getMD5Str(pwd));
    }

    @Override
    public String getURL() {
        return HttpURLManager.getInstance().getURLPath(HttpURLConfig.PATH_MY_CARDS);
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public void onResponse(String strResult) {

        LogUtil.i("onResponse", "onResponse: " + strResult);

        try {
            // If the reply is not valid JSON, it is only printed and no callback arrives.
            IotCardsPojo pojo = new Gson().fromJson(strResult.toString(), IotCardsPojo.class);
            setResult(pojo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
