/*
 * Posts a reminder status change for one user to the SET_REMIND_STATUS path. The constructor adds
 * the uid, the password run through Encrypt.getMD5Str and the reminder id to the base parameters.
 * The reply is parsed into a BasePojo and passed to setResult without its code being checked.
 */
package com.prirenia.mobile.protocol;

import com.deyx.framework.network.http.IProviderCallback;
import com.google.gson.Gson;
import com.prirenia.mobile.protocol.pojo.BasePojo;
import com.prirenia.mobile.util.Encrypt;
import com.prirenia.mobile.util.LogUtil;

import java.util.Map;

public class ChangeRemindStatusProtocol extends BasePostEntityProvider<BasePojo> {


    /**
     * Field initializers run after super(ipc) returns, so this map already exists when the
     * constructor body adds its keys.
     */
    private Map<String, String> mParams = getBaseParams();

    public ChangeRemindStatusProtocol(String uid,String pwd,String id, IProviderCallback<BasePojo> ipc) {
        super(ipc);

        mParams.put("uid", uid);
        mParams.put("pwd", Encrypt.getMD5Str(pwd));
        mParams.put("id", id);
    }

    @Override
    public String getURL() {
        return HttpURLManager.getInstance().getURLPath(HttpURLConfig.SET_REMIND_STATUS);
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public void onResponse(String strResult) {

        LogUtil.i("onResponse", "onResponse: " + strResult);

        try {
            BasePojo basePojo = new Gson().fromJson(strResult.toString(), BasePojo.class);
            setResult(basePojo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
