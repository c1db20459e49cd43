/*
 * Fetches the app's static configuration and spreads it across local stores. The constructor posts
 * the uid with an empty etag to PATH_CONF. onResponse parses the reply once with Gson into a
 * ConfPojo, and a second time with JSONObject for the parts kept as raw JSON. Only a reply with
 * code 0 is acted on: the data block fills OtherConfApp and SipConfApp, and the SIP stack restarts
 * only when the chosen server changes. Any exception on the way ends in the catch, which skips
 * both setResult and the ConfEvent.
 */
package com.prirenia.mobile.protocol;

import android.text.TextUtils;

import com.deyx.framework.app.AppConfigure;
import com.deyx.framework.network.http.IProviderCallback;
import com.deyx.framework.notification.NotificationCenter;
import com.google.gson.Gson;
import com.prirenia.mobile.app.ContactManager;
import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.mobile.app.SipConfApp;
import com.prirenia.mobile.app.SipManager;
import com.prirenia.mobile.data.ConfEvent;
import com.prirenia.mobile.protocol.pojo.ConfPojo;
import com.prirenia.mobile.util.LogUtil;

import java.util.Map;

import org.json.JSONObject;

public class ConfProtocol extends BasePostEntityProvider<ConfPojo> {

    /**
     * Built by a field initializer, which runs after super(callback) and before the constructor
     * body adds etag and uid.
     */
    private Map<String, String> mParams = getBaseParams();

    public ConfProtocol(String uid, IProviderCallback<ConfPojo> callback) {
        super(callback);
        mParams.put("etag", "");
        mParams.put("uid", uid);
    }

    @Override
    public String getURL() {
        return HttpURLManager.getInstance().getURLPath(HttpURLConfig.PATH_CONF);
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public void onResponse(String strResult) {

        LogUtil.i("onResponse", "静态配置数据: " + strResult);

        try {
            ConfPojo basePojo = new Gson().fromJson(strResult.toString(), ConfPojo.class);
            // A non-zero code saves nothing, calls no setResult and publishes no event; the reply
            // is only logged.
            if(basePojo.code == 0) {

                // The etag and pay_pwd are saved even when the data block is absent.
                OtherConfApp.saveConfEtag(AppConfigure.getAppContext(), basePojo.etag);
                OtherConfApp.savePayPwd(AppConfigure.getAppContext(), basePojo.pay_pwd);

                if(basePojo.data != null)
                {
                    OtherConfApp.saveExplainUrl(AppConfigure.getAppContext(),basePojo.data.explain_url);
                    OtherConfApp.saveWapUrl(AppConfigure.getAppContext(),basePojo.data.wap);
                    OtherConfApp.saveServicePhone(AppConfigure.getAppContext(),basePojo.data.cs_phone);
                    // addKefu(false) runs right after cs_phone is stored, and so before the
                    // kefu_phones override near the end of this block.
                    ContactManager.getInstance().addKefu(false);
                    OtherConfApp.savewx(AppConfigure.getAppContext(),basePojo.data.cs_wx);
                    OtherConfApp.saveQQ(AppConfigure.getAppContext(),basePojo.data.cs_qq);
                    OtherConfApp.saveWXNumber(AppConfigure.getAppContext(),basePojo.data.wxopen);
                    OtherConfApp.saveMallUrl(AppConfigure.getAppContext(), basePojo.data.mall_url);
                    OtherConfApp.saveTips(AppConfigure.getAppContext(),basePojo.data.tips);
                    // direct_dial becomes true only for the exact string "y"; any other value,
                    // including null, stores false.
                    OtherConfApp.saveOpenDirect(AppConfigure.getAppContext(),"y".equals(basePojo.data.direct_dial));
                    OtherConfApp.saveTitleMsg(AppConfigure.getAppContext(),basePojo.data.msg);
                    OtherConfApp.saveShareQqId(AppConfigure.getAppContext(),basePojo.data.share_qq_id);
                    OtherConfApp.saveQqKey(AppConfigure.getAppContext(),basePojo.data.share_qq_key);
                    OtherConfApp.saveWxAppid(AppConfigure.getAppContext(),basePojo.data.share_wx_id);
                    OtherConfApp.saveWxKey(AppConfigure.getAppContext(),basePojo.data.share_wx_key);
                    SipManager.loadSo(basePojo.data.sip_lib);

                    // The server in use is read before any SIP field is overwritten, so the check
                    // below can tell whether the new config picked a different one.
                    String curServer = SipConfApp.getServer(AppConfigure.getAppContext());
                    SipConfApp.saveServer(AppConfigure.getAppContext(),basePojo.data.sip_proxy);
                    SipConfApp.saveRealm(AppConfigure.getAppContext(),basePojo.data.sip_realm);
                    SipConfApp.savePort(AppConfigure.getAppContext(),basePojo.data.sip_port);
                    SipConfApp.saveExpire(AppConfigure.getAppContext(),basePojo.data.sip_exiire);
                    // The transport is stored as 1 only for the exact string "tcp", otherwise as
                    // 0.
                    SipConfApp.saveTranstype(AppConfigure.getAppContext(),"tcp".equals(basePojo.data.sip_protocol) ? 1 : 0);

                    // A backup list must be longer than 5 characters; when it is, the server
                    // picked from it replaces the sip_proxy saved just above.
                    if(basePojo.data.sip_proxy_bk != null && basePojo.data.sip_proxy_bk.length() > 5)
                    {
                        String[] sipbks = basePojo.data.sip_proxy_bk.split(",");
                        int index = 0;
                        if(sipbks.length > 1)
                        {
                            // Picks a uniform random entry. With "a,b,c", Math.random() in [0,1)
                            // times 3 gives 0.0 to 2.99, which the cast turns into index 0, 1 or
                            // 2. A single entry skips this step and uses index 0.
                            index = (int)(Math.random() * sipbks.length);
                        }

                        SipConfApp.saveServer(AppConfigure.getAppContext(), sipbks[index]);
                        SipConfApp.saveServerBk(AppConfigure.getAppContext(), basePojo.data.sip_proxy_bk);
                    }

                    // initSip runs only when the stored server differs from the one read before.
                    // For example, a random backup pick that matches the old server leaves the
                    // stack alone.
                    if(!SipConfApp.getServer(AppConfigure.getAppContext()).equals(curServer))
                    {
                        SipManager.initSip();
                    }

                    SipConfApp.savePrefixDisplay(AppConfigure.getAppContext(), basePojo.data.show_prefix);
                    SipConfApp.savePrefixHide(AppConfigure.getAppContext(), basePojo.data.hide_prefix);
                    SipConfApp.savePrefixP2P(AppConfigure.getAppContext(), basePojo.data.p2p_prefix);

                    if("1".equals(basePojo.data.wifitoggle)){
                        OtherConfApp.saveWifiToggle(AppConfigure.getAppContext(), true);
                    } else {
                        OtherConfApp.saveWifiToggle(AppConfigure.getAppContext(), false);
                    }
                    OtherConfApp.saveCompanyName(AppConfigure.getAppContext(),basePojo.data.company);
                    OtherConfApp.saveCopyright(AppConfigure.getAppContext(),basePojo.data.copyright);
                    // Both kefu_name and kefu_phones must be non-empty. Then the contact is
                    // inserted, and kefu_phones replaces the cs_phone value saved earlier as the
                    // service phone.
                    if(!TextUtils.isEmpty(basePojo.data.kefu_phones) && !TextUtils.isEmpty(basePojo.data.kefu_name)) {
                        ContactManager.insertPhone(basePojo.data.kefu_name, basePojo.data.kefu_phones);
                        OtherConfApp.saveServicePhone(AppConfigure.getAppContext(), basePojo.data.kefu_phones);
                    }

                }

                // The reply is parsed a second time so goods, flow_goods and dial_msg can be
                // stored as JSON text taken from the reply. The Gson fields only decide whether
                // each one is read.
                JSONObject goodsJsonObject = new JSONObject(strResult);
                if(basePojo.goods != null) {
                    String goods = goodsJsonObject.getJSONArray("goods").toString();
                    OtherConfApp.saveGoods(AppConfigure.getAppContext(), goods);
                }
                if(basePojo.flow_goods != null) {
                    String flowGoods = goodsJsonObject.getJSONArray("flow_goods").toString();
                    OtherConfApp.saveFlowGoods(AppConfigure.getAppContext(), flowGoods);
                }
                if(basePojo.dial_test != null) {
                    // Unlike the blocks around it, dial_test is stored from its parsed fields, not
                    // as JSON text.
                    OtherConfApp.setDialTest(AppConfigure.getAppContext(), basePojo.dial_test.url, basePojo.dial_test.interval, basePojo.dial_test.timeout);
                }
                if(basePojo.dial_msg != null) {

                    String dialmsg = goodsJsonObject.getJSONObject("dial_msg").toString();
                    OtherConfApp.saveDialMsg(AppConfigure.getAppContext(), dialmsg);
                }
                // The callback receives the pojo before the ConfEvent goes out.
                setResult(basePojo);
                NotificationCenter.defaultCenter().publish(new ConfEvent());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
