/*
 * Posts only the base parameters to the GET_VIDEO_CONFIG URL and parses the JSON reply into a
 * VideoBean, which reaches the callback through setResult.
 */
package com.prirenia.mobile.protocol;

import com.deyx.framework.network.http.IProviderCallback;
import com.google.gson.Gson;
import com.prirenia.mobile.data.VideoBean;

import java.util.Map;

public class VipVideoProtocol extends BasePostEntityProvider<VideoBean> {
    private Map<String, String> mParams;

    public VipVideoProtocol( IProviderCallback<VideoBean> callback) {
        super(callback);
        mParams = getBaseParams();
    }

    @Override
    public String getURL() {
        return HttpURLManager.getInstance().getURLPath(HttpURLConfig.GET_VIDEO_CONFIG);
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public void onResponse(String jsonString) {
        try {
            VideoBean pojo = new Gson().fromJson(jsonString.toString(), VideoBean.class);
            setResult(pojo);
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure still completes the request, with a null result, so the callback
            // must accept null.
            setResult(null);
        }
    }
}
