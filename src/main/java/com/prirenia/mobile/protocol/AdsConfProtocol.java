package com.prirenia.mobile.protocol;

import com.deyx.framework.app.AppConfigure;
import com.deyx.framework.network.http.IProviderCallback;
import com.google.gson.Gson;
import com.prirenia.mobile.app.ADManager;
import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.mobile.protocol.pojo.BasePojo;
import com.prirenia.mobile.util.LogUtil;

import java.util.Map;

import org.json.JSONObject;

/**
 * Posts ads_conf. The reply holds one ad array per page code (ADManager.PAGE_*); on code 0 it is
 * stored as it came and the ad images are prefetched.
 */
public class AdsConfProtocol extends BasePostEntityProvider<BasePojo> {

    private Map<String, String> mParams = getBaseParams();

    public AdsConfProtocol(String uid, IProviderCallback<BasePojo> ipc) {
        super(ipc);
        mParams.put("uid", uid);
    }

    @Override
    public String getURL() {
        return HttpURLManager.getInstance().getURLPath(HttpURLConfig.PATH_ADS_CONF);
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public void onResponse(String strResult) {

        LogUtil.i("onResponse", "广告配置: " + strResult);

        try {
            BasePojo pojo = new Gson().fromJson(strResult.toString(), BasePojo.class);
            if (pojo.code == 0) {
                OtherConfApp.saveAdsConf(AppConfigure.getAppContext(), strResult);
                // onResponse runs on the request thread, so the blocking image downloads stay off
                // the main thread.
                ADManager.getInstance().downAds(new JSONObject(strResult));
            }
            setResult(pojo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
