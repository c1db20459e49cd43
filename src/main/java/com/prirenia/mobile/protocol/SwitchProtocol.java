/*
 * Sends the user's display setting to SET_SWITCH and passes the parsed BasePojo to the callback.
 */
package com.prirenia.mobile.protocol;

import com.deyx.framework.network.http.IProviderCallback;
import com.google.gson.Gson;
import com.prirenia.mobile.protocol.pojo.BasePojo;
import com.prirenia.mobile.util.Encrypt;
import com.prirenia.mobile.util.LogUtil;

import java.util.Map;

public class SwitchProtocol extends BasePostEntityProvider<BasePojo> {


    private Map<String, String> mParams = getBaseParams();

    /**
     * The argument order is type, pwd, uid, unlike the uid-first constructors of the other
     * protocols here, so a swapped call still compiles but sends the wrong fields.
     */
    public SwitchProtocol(String type,String pwd,String uid, IProviderCallback<BasePojo> ipc) {
        super(ipc);
        // The key matches the display field that LoginProtocol stores from the login reply.
        mParams.put("display", type);
        mParams.put("pwd", Encrypt.getMD5Str(pwd));
        mParams.put("uid", uid);
    }

    @Override
    public String getURL() {
        return HttpURLManager.getInstance().getURLPath(HttpURLConfig.SET_SWITCH);
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public void onResponse(String strResult) {

        LogUtil.i("onResponse", "onResponse : " + strResult);
        try {
            // A parse failure delivers null to the callback.
            BasePojo basePojo = new Gson().fromJson(strResult.toString(), BasePojo.class);
            setResult(basePojo);
        } catch (Exception e) {
            e.printStackTrace();
            setResult(null);
        }
    }

}
