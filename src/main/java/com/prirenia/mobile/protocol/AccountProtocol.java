/*
 * Sends list_user_bank with the uid and an MD5 digest of the password on top of the shared base
 * fields. The JSON reply is parsed into AccountPojo, whose banks list is handed to the callback.
 */
package com.prirenia.mobile.protocol;

import com.deyx.framework.network.http.IProviderCallback;
import com.google.gson.Gson;
import com.prirenia.mobile.protocol.pojo.AccountPojo;
import com.prirenia.mobile.util.Encrypt;
import com.prirenia.mobile.util.LogUtil;

import java.util.Map;

/**
 * Posts list_user_bank: the bank cards of the account.
 */
public class AccountProtocol extends BasePostEntityProvider<AccountPojo> {

    private Map<String, String> mParams = getBaseParams();

    public AccountProtocol(String uid, String pwd, IProviderCallback<AccountPojo> ipc) {
        super(ipc);
        mParams.put("uid", uid);
        // Only the MD5 digest of the password goes into the form, not the typed text.
        mParams.put("pwd", Encrypt.getMD5Str(pwd));
    }

    @Override
    public String getURL() {
        return HttpURLManager.getInstance().getURLPath(HttpURLConfig.PATH_USER_ACCOUNT);
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public void onResponse(String strResult) {

        LogUtil.i("onResponse", "onResponse: " + strResult);

        try {
            // A reply that fails to parse is only printed, so the callback gets neither onSuccess
            // nor onFailed for it.
            AccountPojo pojo = new Gson().fromJson(strResult.toString(), AccountPojo.class);
            setResult(pojo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
