/*
 * Fetches the user's reminder list from the GET_REMIND path, filtered by the given push_status,
 * and hands the parsed RemindList to the callback through setResult.
 */
package com.prirenia.mobile.protocol;

import com.deyx.framework.network.http.IProviderCallback;
import com.google.gson.Gson;
import com.prirenia.mobile.data.RemindList;
import com.prirenia.mobile.util.Encrypt;
import com.prirenia.mobile.util.LogUtil;

import java.util.Map;

public class GetRemindProtocol extends BasePostEntityProvider<RemindList> {


    private Map<String, String> mParams = getBaseParams();

    public GetRemindProtocol(String uid,String pwd,String status, IProviderCallback<RemindList> ipc) {
        super(ipc);

        mParams.put("uid", uid);
        // The raw password never goes into the map; only its Encrypt.getMD5Str form is sent.
        mParams.put("pwd", Encrypt.getMD5Str(pwd));
        // push_mobile is always sent empty here, while SetRemindProtocol sends the caller's value
        // under the same key.
        mParams.put("push_mobile", "");
        mParams.put("push_status", status);
    }

    @Override
    public String getURL() {
        return HttpURLManager.getInstance().getURLPath(HttpURLConfig.GET_REMIND);
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public void onResponse(String strResult) {

        LogUtil.i("onResponse", "onResponse: " + strResult);

        try {
            RemindList remindList = new Gson().fromJson(strResult.toString(), RemindList.class);
            setResult(remindList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
