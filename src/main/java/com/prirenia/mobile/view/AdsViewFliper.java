/*
 * Flips through the ad views for one ad page and shows or hides a container supplied by the
 * caller. initad stores the page, activity and container, subscribes to ADManager and builds the
 * views, and each AdsEvent rebuilds them from the stored ads JSON. The container is hidden when no
 * view was built, and flipping starts only with two or more views. onDestroy unsubscribes and
 * passes the page to ADManager.onDestroy.
 */
package com.prirenia.mobile.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import com.deyx.framework.notification.Subscriber;
import com.prirenia.mobile.app.ADManager;
import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.mobile.data.AdsEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 轮播某个广告位(page)的广告；没有广告时隐藏外层容器，广告更新(AdsEvent)后重建。
 */
public class AdsViewFliper extends ViewFlipper {

    private String mPage;
    private Activity mActivity;
    private View mContainer;

    /**
     * Kept in a field so the same instance can be unsubscribed in onDestroy.
     */
    private Subscriber<AdsEvent> mSubscriber = new Subscriber<AdsEvent>() {
        @Override
        public void onEvent(AdsEvent event) {
            loadAds();
        }
    };

    public AdsViewFliper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initad(String page, Activity activity, View container) {
        mPage = page;
        mActivity = activity;
        mContainer = container;
        ADManager.getInstance().subscriber(mSubscriber);
        loadAds();
    }

    private void loadAds() {
        // Stopping and clearing first means a rebuild never keeps old views or flips an emptied
        // list.
        stopFlipping();
        removeAllViews();
        try {
            // 存储的广告配置：{"页面编号": [{"ad_type":..,"url":..,"img":..}, ...]}
            JSONObject ads = new JSONObject(OtherConfApp.getAdsConf(mActivity));
            // isNull is true for a missing key as well as a JSON null, so a page with no entry
            // yields an empty array and the container is hidden instead of throwing.
            JSONArray array = ads.isNull(mPage) ? new JSONArray() : ads.getJSONArray(mPage);
            for (int i = 0; i < array.length(); i++) {
                // getAdView may return null for an entry, and such entries are skipped.
                View adView = ADManager.getInstance().getAdView(mActivity, this, null, mPage, array.getJSONObject(i));
                if (adView != null) {
                    addView(adView);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mContainer.setVisibility(getChildCount() == 0 ? View.GONE : View.VISIBLE);
        // A single ad is shown without flipping; flipping needs at least two children.
        if (getChildCount() > 1) {
            startFlipping();
        }
    }

    public void onDestroy() {
        ADManager.getInstance().unsubscriber(mSubscriber);
        ADManager.getInstance().onDestroy(mPage);
    }
}
