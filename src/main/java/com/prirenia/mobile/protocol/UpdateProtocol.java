/*
 * Checks for an app update. The request adds only uid, and the installed versionName travels among
 * the base fields. When a reply carries a download link, the link is stored in a shared static
 * before the callback is posted, so other screens can offer the update later.
 */
package com.prirenia.mobile.protocol;

import android.text.TextUtils;

import com.deyx.framework.network.http.IProviderCallback;
import com.google.gson.Gson;
import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.mobile.protocol.pojo.UpdatePojo;
import com.prirenia.mobile.util.LogUtil;

import java.util.Map;

/**
 * Posts update; the server compares the version in the base params with its newest one. A
 * download URL in the reply is kept in OtherConfApp.newVersionUrl (haveNewVersion).
 */
public class UpdateProtocol extends BasePostEntityProvider<UpdatePojo> {

    private Map<String, String> mParams = getBaseParams();

    public UpdateProtocol(String uid, IProviderCallback<UpdatePojo> ipc) {
        super(ipc);
        mParams.put("uid", uid);
    }

    @Override
    public String getURL() {
        return HttpURLManager.getInstance().getURLPath(HttpURLConfig.PATH_UPDATE);
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public void onResponse(String strResult) {

        LogUtil.i("onResponse", "版本更新: " + strResult);

        try {
            UpdatePojo pojo = new Gson().fromJson(strResult.toString(), UpdatePojo.class);
            // Only code 0 with a non-empty down_url overwrites the stored link. Otherwise any link
            // saved earlier in the process stays.
            if (pojo.code == 0 && pojo.data != null && !TextUtils.isEmpty(pojo.data.down_url)) {
                OtherConfApp.newVersionUrl = pojo.data.down_url;
            }
            // The result is delivered even when there is no new version, so callers read data
            // themselves.
            setResult(pojo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
