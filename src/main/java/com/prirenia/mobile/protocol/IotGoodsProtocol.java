/*
 * Fetches iot_goods for the account using the uid and the MD5 of the password. When a reply
 * succeeds, it is saved in a shared static before the callback is queued, so device screens can
 * read the goods without asking again.
 */
package com.prirenia.mobile.protocol;

import com.deyx.framework.network.http.IProviderCallback;
import com.google.gson.Gson;
import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.mobile.protocol.pojo.IotGoodsPojo;
import com.prirenia.mobile.util.Encrypt;
import com.prirenia.mobile.util.LogUtil;

import java.util.Map;

/**
 * Posts iot_goods. On code 0 the device goods are kept in OtherConfApp.iotPojo for the device
 * screens.
 */
public class IotGoodsProtocol extends BasePostEntityProvider<IotGoodsPojo> {

    private Map<String, String> mParams = getBaseParams();

    public IotGoodsProtocol(String uid, String pwd, IProviderCallback<IotGoodsPojo> ipc) {
        super(ipc);
        mParams.put("uid", uid);
        // The password is hashed before sending, as in the other account requests.
        mParams.put("pwd", Encrypt.getMD5Str(pwd));
    }

    @Override
    public String getURL() {
        return HttpURLManager.getInstance().getURLPath(HttpURLConfig.PATH_IOT_GOODS);
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public void onResponse(String strResult) {

        LogUtil.i("onResponse", "onResponse: " + strResult);

        try {
            IotGoodsPojo pojo = new Gson().fromJson(strResult.toString(), IotGoodsPojo.class);
            // Only a reply with code 0 and non-null data replaces the shared pojo. A failed or
            // empty reply keeps the goods from earlier. The assignment runs on the request thread,
            // before onSuccess is posted.
            if (pojo.code == 0 && pojo.data != null) {
                OtherConfApp.iotPojo = pojo;
            }
            setResult(pojo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
