/*
 * Binds a device by sending set_mydevice with the account uid, the MD5 of the password, and the
 * device's name, ICCID, mobile number and remark. The parsed BasePojo status goes to the callback.
 */
package com.prirenia.mobile.protocol;

import com.deyx.framework.network.http.IProviderCallback;
import com.google.gson.Gson;
import com.prirenia.mobile.protocol.pojo.BasePojo;
import com.prirenia.mobile.util.Encrypt;
import com.prirenia.mobile.util.LogUtil;

import java.util.Map;

/**
 * Posts set_mydevice to bind a device by its ICCID.
 */
public class IotCardSetProtocol extends BasePostEntityProvider<BasePojo> {

    private Map<String, String> mParams = getBaseParams();

    public IotCardSetProtocol(String uid, String pwd, String name, String iccid, String mobile, String remark, IProviderCallback<BasePojo> ipc) {
        super(ipc);
        mParams.put("uid", uid);
        // The password is hashed here, so callers pass the plain text they hold.
        mParams.put("pwd", Encrypt.getMD5Str(pwd));
        mParams.put("name", name);
        mParams.put("iccid", iccid);
        mParams.put("mobile", mobile);
        // Optional fields such as remark may be null; the base post then sends them as empty
        // values.
        mParams.put("remark", remark);
    }

    @Override
    public String getURL() {
        return HttpURLManager.getInstance().getURLPath(HttpURLConfig.PATH_SET_CARD);
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public void onResponse(String strResult) {

        LogUtil.i("onResponse", "onResponse: " + strResult);

        try {
            // If parsing fails, the reply is only printed and the callback is never called.
            BasePojo pojo = new Gson().fromJson(strResult.toString(), BasePojo.class);
            setResult(pojo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
