package com.prirenia.mobile.protocol;

import com.deyx.framework.network.http.IProviderCallback;
import com.prirenia.mobile.util.Encrypt;
import com.prirenia.mobile.util.LogUtil;

import java.util.Map;

/**
 * Posts taobao_item_coupon: one page of coupons filtered by keyword and category. The result is
 * the raw reply JSON ({"code", "msg", "data": [coupons]}).
 */
public class TaobaoDataList2Protocol extends BasePostEntityProvider<String> {

    private Map<String, String> mParams = getBaseParams();

    /**
     * catId is one category chosen by the user; catIds a comma-separated list used when catId is
     * empty. pageNo counts from 0 (the mall's first page comes from taobao_index).
     */
    public TaobaoDataList2Protocol(int type, String keyword, String uid, String pwd, String catId, String catIds,
                                   String sort, String pageSize, String pageNo, IProviderCallback<String> ipc) {
        super(ipc);
        mParams.put("type", type + "");
        mParams.put("keyword", keyword);
        mParams.put("uid", uid);
        mParams.put("pwd", Encrypt.getMD5Str(pwd));
        mParams.put("cat_id", catId);
        mParams.put("cat_ids", catIds);
        mParams.put("sort", sort);
        mParams.put("page_size", pageSize);
        mParams.put("page_no", pageNo);
    }

    @Override
    public String getURL() {
        return HttpURLManager.getInstance().getURLPath(HttpURLConfig.TAOBAO_ITEM_COUPON);
    }

    @Override
    public Map<String, String> getParams() {
        return mParams;
    }

    @Override
    public void onResponse(String strResult) {

        LogUtil.i("onResponse", "onResponse: " + strResult);

        setResult(strResult);
    }
}
