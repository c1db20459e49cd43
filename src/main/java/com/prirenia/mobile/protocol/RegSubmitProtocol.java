/*
 * Creates the account by posting reg_submit with the phone, the MD5 of the password, the invite
 * and the SMS code. The reply is parsed into RegUidPojo, which adds an imid string to code and
 * msg.
 */
package com.prirenia.mobile.protocol;

import com.deyx.framework.network.http.IProviderCallback;
import com.google.gson.Gson;
import com.prirenia.mobile.protocol.pojo.RegUidPojo;
import com.prirenia.mobile.util.Encrypt;
import com.prirenia.mobile.util.LogUtil;

import java.util.Map;

/**
 * Posts reg_submit: creates the account when the SMS code matches.
 */
public class RegSubmitProtocol extends BasePostEntityProvider<RegUidPojo> {

    private Map<String, String> mParams = getBaseParams();

    public RegSubmitProtocol(String phone, String pwd, String invite, String vcode, IProviderCallback<RegUidPojo> ipc) {
        super(ipc);
        mParams.put("phone", phone);
        // The server only ever gets the digest; callers pass the plain password.
        mParams.put("pwd", Encrypt.getMD5Str(pwd));
        mParams.put("invite", invite);
        // The vcode must be the one the server sent after reg_code for this phone.
        mParams.put("vcode", vcode);
    }

    @Override
    public String getURL() {
        return HttpURLManager.getInstance().getURLPath(HttpURLConfig.PATH_REG_SUBMIT);
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public void onResponse(String strResult) {

        LogUtil.i("onResponse", "onResponse: " + strResult);

        try {
            // If parsing fails, the reply is only printed and the callback gets nothing.
            RegUidPojo pojo = new Gson().fromJson(strResult.toString(), RegUidPojo.class);
            setResult(pojo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
