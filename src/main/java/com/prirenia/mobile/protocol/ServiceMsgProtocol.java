/*
 * Fetches service messages newer than lastTime and copies them into the local message provider
 * before the callback runs. That way, screens reading FieldMessage.CONTENT_URI already see them
 * when onSuccess arrives. The uid is both a request field and the owner recorded on each stored
 * row. All inserts and saves run on the request thread that send() started.
 */
package com.prirenia.mobile.protocol;

import android.content.ContentValues;
import android.content.Context;

import com.deyx.framework.app.AppConfigure;
import com.deyx.framework.network.http.IProviderCallback;
import com.google.gson.Gson;
import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.mobile.db.FieldMessage;
import com.prirenia.mobile.protocol.pojo.ServiceMsgPojo;
import com.prirenia.mobile.util.LogUtil;

import java.util.Map;

/**
 * Posts service_msg for the messages newer than lastTime. On code 0 each one is stored unread in
 * the servermsgs table, then the reply's time and pop-up notice are saved.
 */
public class ServiceMsgProtocol extends BasePostEntityProvider<ServiceMsgPojo> {

    private Map<String, String> mParams = getBaseParams();

    /**
     * The uid is kept apart from the params so every inserted row is tagged with the account that
     * asked.
     */
    private String mUid;

    public ServiceMsgProtocol(String uid, String lastTime, IProviderCallback<ServiceMsgPojo> ipc) {
        super(ipc);
        mUid = uid;
        mParams.put("uid", uid);
        mParams.put("last_time", lastTime);
    }

    @Override
    public String getURL() {
        return HttpURLManager.getInstance().getURLPath(HttpURLConfig.PATH_SERVICE_MSG);
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public void onResponse(String strResult) {

        LogUtil.i("onResponse", "系统消息: " + strResult);

        try {
            ServiceMsgPojo pojo = new Gson().fromJson(strResult.toString(), ServiceMsgPojo.class);
            if (pojo.code == 0) {
                Context ctx = AppConfigure.getAppContext();
                // A successful reply with no data list still saves the time and notice below.
                if (pojo.data != null) {
                    for (ServiceMsgPojo.Msg msg : pojo.data) {
                        ContentValues values = new ContentValues();
                        values.put(FieldMessage.FIELD_ACCOUNT_ID, mUid);
                        values.put(FieldMessage.FIELD_TYPE, FieldMessage.TYPE_SERVICE_MSG);
                        values.put(FieldMessage.FIELD_TITLE, msg.title);
                        values.put(FieldMessage.FIELD_DESCRIBE, msg.content);
                        values.put(FieldMessage.FIELD_IMG_URL, msg.img);
                        values.put(FieldMessage.FIELD_ACTION_URL, msg.url);
                        values.put(FieldMessage.FIELD_READ, 0);
                        // The server's long date is stored as it comes, with no conversion.
                        values.put(FieldMessage.FIELD_DATE, msg.date);
                        ctx.getContentResolver().insert(FieldMessage.CONTENT_URI, values);
                    }
                }
                // The reply time is saved only after all inserts. If an insert throws, the time
                // stays old, so the next request asks for the same messages again, and no callback
                // is sent for this reply.
                OtherConfApp.saveSMGLastTime(ctx, pojo.time);
                // notice2 is passed on as received, including an empty one, whenever code is 0.
                OtherConfApp.saveNotice2(ctx, pojo.notice2);
            }
            setResult(pojo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
