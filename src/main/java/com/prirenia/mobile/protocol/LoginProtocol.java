/*
 * Logs a user in at PATH_USER_LOGIN with the uid, the password passed through Encrypt.getMD5Str, a
 * vcode and the push token as channelid. It stores the reply's display flag before handing the
 * LoginPojo to the callback.
 */
package com.prirenia.mobile.protocol;

import com.deyx.framework.app.AppConfigure;
import com.deyx.framework.network.http.IProviderCallback;
import com.google.gson.Gson;
import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.mobile.protocol.pojo.LoginPojo;
import com.prirenia.mobile.util.Encrypt;
import com.prirenia.mobile.util.LogUtil;

import java.util.Map;

public class LoginProtocol extends BasePostEntityProvider<LoginPojo> {

    private Map<String, String> mParams = getBaseParams();

    public LoginProtocol(String uid, String pwd, String vcode, IProviderCallback<LoginPojo> ipc)
    {
        super(ipc);
        mParams.put("uid", uid);
        mParams.put("pwd", Encrypt.getMD5Str(pwd));
        mParams.put("vcode",vcode);
        // channelid is read once, when the object is built, so a push token saved later is not
        // sent by this instance.
        mParams.put("channelid", OtherConfApp.getPushToken(AppConfigure.getAppContext()));
    }

    @Override
    public String getURL() {
        return HttpURLManager.getInstance().getURLPath(HttpURLConfig.PATH_USER_LOGIN);
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public void onResponse(String strResult) {

        LogUtil.i("onResponse", "onResponse: " + strResult);

        try {
            LoginPojo loginPojo = new Gson().fromJson(strResult.toString(), LoginPojo.class);
            // The display flag is saved before setResult, so the callback already sees it.
            // SwitchProtocol sends a new value under the same display key.
            OtherConfApp.saveDialShowStatus(AppConfigure.getAppContext(), loginPojo.display);
            setResult(loginPojo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
