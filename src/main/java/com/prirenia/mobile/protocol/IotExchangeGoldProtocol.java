/*
 * Exchanges gold for either credit or VIP time. The constructor uses the type to choose which key
 * carries the amount, and the BasePojo reply is passed to setResult unchecked.
 */
package com.prirenia.mobile.protocol;

import com.deyx.framework.network.http.IProviderCallback;
import com.google.gson.Gson;
import com.prirenia.mobile.protocol.pojo.BasePojo;
import com.prirenia.mobile.util.Encrypt;

import java.util.Map;

public class IotExchangeGoldProtocol extends BasePostEntityProvider<BasePojo> {

    private Map<String, String> mParams = getBaseParams();

    public IotExchangeGoldProtocol(String uid,String pwd,String type,String value,IProviderCallback<BasePojo> ipc) {
        super(ipc);
        mParams.put("uid", uid);
        // "fee" sends the value as money and "vip" sends it as month. Any other type sends
        // neither, and a null type throws here before the password is added.
        if(type.equals("fee")) {
            mParams.put("money", value);
        }else if(type.equals("vip")){
            mParams.put("month", value);
        }

        mParams.put("pwd", Encrypt.getMD5Str(pwd));
    }

    @Override
    public String getURL() {
        return HttpURLManager.getInstance().getURLPath(HttpURLConfig.PATH_EXCHANGE_GOLD);
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public void onResponse(String strResult) {

        try {
            BasePojo basePojo = new Gson().fromJson(strResult.toString(), BasePojo.class);
            setResult(basePojo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
