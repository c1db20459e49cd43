/*
 * Loads the Rcmd user data for the logged-in user from PATH_GET_USER. A reply with code 0 is saved
 * as raw text and kept in OtherConfApp.rcmdPojo, and its agent_url and video_time are stored. The
 * reply is then delivered through setResult and announced with a RcmdRefreshEvent carrying
 * eventCode 201.
 */
package com.prirenia.mobile.protocol;

import com.deyx.framework.app.AppConfigure;
import com.deyx.framework.network.http.IProviderCallback;
import com.deyx.framework.notification.NotificationCenter;
import com.google.gson.Gson;
import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.mobile.data.RcmdRefreshEvent;
import com.prirenia.mobile.protocol.pojo.RcmdUserPojo;
import com.prirenia.mobile.util.Encrypt;
import com.prirenia.mobile.util.LogUtils;

import java.util.Map;

public class RcmdUserInfoProtocol extends BasePostEntityProvider<RcmdUserPojo> {

    private Map<String, String> mParams = getBaseParams();

    public RcmdUserInfoProtocol(String uid, String pwd, IProviderCallback<RcmdUserPojo> ipc) {
        super(ipc);

        mParams.put("uid", uid);
        mParams.put("pwd", Encrypt.getMD5Str(pwd));
    }

    @Override
    public String getURL() {
        return HttpURLManager.getInstance().getURLPath(HttpURLConfig.PATH_GET_USER);
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public void onResponse(String strResult) {

        LogUtils.d("onResponse", "resp: " + strResult);

        try {
            // The refresh time is stamped before parsing, so a failed or rejected reply still
            // counts as a refresh.
            OtherConfApp.refreshTime = System.currentTimeMillis();
            RcmdUserPojo rcmdPojo = new Gson().fromJson(strResult.toString(), RcmdUserPojo.class);
            // A null pojo or a non-zero code is handed on as it is and publishes nothing.
            if(rcmdPojo != null && rcmdPojo.code == 0) {
                OtherConfApp.saveRcmdInfo(AppConfigure.getAppContext(), strResult);
                // This static copy is shared app-wide and is replaced only on a code 0 reply; the
                // two saves below read from it.
                OtherConfApp.rcmdPojo = rcmdPojo;
                OtherConfApp.saveAgentUrl(AppConfigure.getAppContext(), OtherConfApp.rcmdPojo.agent_url);
                OtherConfApp.saveVideoTime(AppConfigure.getAppContext(), OtherConfApp.rcmdPojo.video_time);
                setResult(rcmdPojo);
                RcmdRefreshEvent data = new RcmdRefreshEvent();
                data.eventCode = 201;
                // Listeners receive the event after the callback has run.
                NotificationCenter.defaultCenter().publish(data);
            } else {
                setResult(rcmdPojo);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse exception still reaches the callback, as null.
            setResult(null);
        }
    }
}
