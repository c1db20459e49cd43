/*
 * Creates a push reminder for the user at the SET_REMIND path. The constructor puts the uid, the
 * Encrypt.getMD5Str form of the password and six push_ fields into the base parameters. The
 * BasePojo reply is passed to setResult.
 */
package com.prirenia.mobile.protocol;

import com.deyx.framework.network.http.IProviderCallback;
import com.google.gson.Gson;
import com.prirenia.mobile.protocol.pojo.BasePojo;
import com.prirenia.mobile.util.Encrypt;
import com.prirenia.mobile.util.LogUtil;

import java.util.Map;

public class SetRemindProtocol extends BasePostEntityProvider<BasePojo> {


    private Map<String, String> mParams = getBaseParams();

    /**
     * Takes nine arguments with the callback last. The six push_ strings are sent as given, with
     * no checks, so their order at the call site must match the parameter order.
     */
    public SetRemindProtocol(String uid,String pwd,String push_name,String push_mobile,String push_title,
                           String push_msg,String push_token,String push_time,IProviderCallback<BasePojo> ipc) {
        super(ipc);

        mParams.put("uid", uid);
        mParams.put("pwd", Encrypt.getMD5Str(pwd));
        mParams.put("push_name", push_name);
        mParams.put("push_mobile", push_mobile);
        mParams.put("push_title", push_title);
        mParams.put("push_msg", push_msg);
        mParams.put("push_token", push_token);
        mParams.put("push_time", push_time);
    }

    @Override
    public String getURL() {
        return HttpURLManager.getInstance().getURLPath(HttpURLConfig.SET_REMIND);
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public void onResponse(String strResult) {

        LogUtil.i("onResponse", "onResponse: " + strResult);

        try {
            // A null or unreadable reply delivers null to the callback.
            BasePojo basePojo = new Gson().fromJson(strResult.toString(), BasePojo.class);
            setResult(basePojo);
        } catch (Exception e) {
            e.printStackTrace();
            setResult(null);
        }
    }

}
