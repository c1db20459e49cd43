/*
 * Unbinds one device by posting unbind_mydevice with the account uid, the MD5 of the password and
 * the device ICCID. The code/msg result is passed to the callback.
 */
package com.prirenia.mobile.protocol;

import com.deyx.framework.network.http.IProviderCallback;
import com.google.gson.Gson;
import com.prirenia.mobile.protocol.pojo.BasePojo;
import com.prirenia.mobile.util.Encrypt;
import com.prirenia.mobile.util.LogUtil;

import java.util.Map;

/**
 * Posts unbind_mydevice for one ICCID.
 */
public class UnbindIccidProtocol extends BasePostEntityProvider<BasePojo> {

    private Map<String, String> mParams = getBaseParams();

    public UnbindIccidProtocol(String uid, String pwd, String iccid, IProviderCallback<BasePojo> ipc) {
        super(ipc);
        mParams.put("uid", uid);
        mParams.put("pwd", Encrypt.getMD5Str(pwd));
        // The ICCID should be one returned in the device list, because the server matches it
        // against the account's bound cards.
        mParams.put("iccid", iccid);
    }

    @Override
    public String getURL() {
        return HttpURLManager.getInstance().getURLPath(HttpURLConfig.PATH_IOT_UNBIND);
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public void onResponse(String strResult) {

        LogUtil.i("onResponse", "onResponse: " + strResult);

        try {
            // If parsing fails, the stack trace is printed and the callback receives nothing.
            BasePojo pojo = new Gson().fromJson(strResult.toString(), BasePojo.class);
            setResult(pojo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
