/*
 * Shows one coupon item passed in the "data" parcelable extra: a square image banner as wide as
 * the screen, its price, sales volume and title. The recharge button calls pay with type 0 at
 * once; when the result code is zero, pay opens the item's coupon_click_url in WebViewActivity.
 * The detail button opens item_url there. showSelect and showTipDialog form a two-step path: the
 * user picks type 0 or 1 and confirms it, and then pay runs with that type, using the alert texts
 * copied from the item.
 */
package com.prirenia.mobile.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.deyx.framework.network.http.IProviderCallback;
import com.youth.banner.Banner;
import com.prirenia.mobile.app.UserConfApp;
import com.prirenia.mobile.data.MallDataBean;
import com.prirenia.mobile.protocol.TaobaoRechargeProtocol;
import com.prirenia.mobile.protocol.pojo.BasePojo;
import com.prirenia.mobile.util.GlideImageLoader;
import com.prirenia.mobile.util.SystemUtil;
import com.prirenia.mobile.util.ToastUtils;
import com.prirenia.mobile.view.UIAlertView;
import com.prirenia.yunxin.R;

import java.util.ArrayList;
import java.util.List;

public class MallGoodsDetailActivity extends BaseActivity {
    private static final String TAG = "MallGoodsDetailActivity";
    /**
     * Screen width in pixels, used for both the width and the height of the banner.
     */
    private int mWidth;
    private Banner mBanner;
    private List<String> mBannerList = new ArrayList<>();
    private MallDataBean.CouponListBean mData;
    private TextView mPrice;
    private TextView mSeal_num;
    private TextView name;
    private String item_url;
    private String mItemId;
    private String mMe;
    private float mCoupon_amount;
    /**
     * Default confirmation texts; initData overwrites both with the item's me_alert and
     * me_alert_gold.
     */
    private String mMe_alert = "是否兑换优惠券？";
    private String mMe_alert_gold = "是否兑换优惠券？";
    private String[] items;
    /**
     * Index picked in the list shown by showSelect; -1 until showSelect has run.
     */
    int yourChoice = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        setTitle(R.string.goods_detail, R.drawable.ic_back, 0, this);
        findViewById(R.id.btn_recharge).setOnClickListener(this);
        findViewById(R.id.btn_detail).setOnClickListener(this);
        mBanner = (Banner) findViewById(R.id.banner);
        mPrice = (TextView) findViewById(R.id.price);
        mSeal_num = (TextView) findViewById(R.id.seal_num);
        name = (TextView) findViewById(R.id.name);
        // initData must run before initView, which reads mWidth, mBannerList and mData.
        initData();
        initView();
    }

    private void initData() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mWidth = wm.getDefaultDisplay().getWidth();
        // The item chosen in the list. Without it, every field below keeps its default.
        mData = getIntent().getParcelableExtra("data");
        if (mData != null) {
            mItemId = mData.num_iid + "";
            item_url = mData.item_url;
            // Banner images are taken only when both the wrapper and its string list exist. The
            // list is cleared first so it holds only this item's images.
            if (mData.small_images != null && mData.small_images.string != null) {
                mBannerList.clear();
                mBannerList.addAll(mData.small_images.string);
            }
            // mMe is sent unchanged to the recharge request in pay.
            mMe = mData.me;
            mCoupon_amount = mData.coupon_amount;
            mMe_alert = mData.me_alert;
            mMe_alert_gold = mData.me_alert_gold;
        }
    }

    private void initView() {
        ViewGroup.LayoutParams layoutParams = mBanner.getLayoutParams();
        // Setting both width and height to the screen width makes the banner square.
        layoutParams.height = mWidth;
        layoutParams.width = mWidth;
        mBanner.setLayoutParams(layoutParams);

        mBanner.setImages(mBannerList).setImageLoader(new GlideImageLoader()).start();
        mPrice.setText(String.format(getString(R.string.taobao_price), mData.zk_final_price));
        mSeal_num.setText(String.format(getString(R.string.seal_num), mData.volume + ""));
        name.setText(mData.title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                onBackPressed();
                break;
            case R.id.btn_recharge:
                //话费兑换
                pay(0);
                break;
            case R.id.btn_detail:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", item_url);
                gotoActivity(intent);
                break;
        }
    }

    //选择兑换模式
    private void showSelect() {
        items = new String[]{"话费兑换", "金币兑换"};
        // Reset to 0 to match the preselected option, so pressing OK without a tap picks the first
        // type.
        yourChoice = 0;
        AlertDialog.Builder singleChoiceDialog = new AlertDialog.Builder(
                MallGoodsDetailActivity.this);
        singleChoiceDialog.setTitle("请选择兑换类型");
        // 第二个参数是默认选项，此处设置为0
        singleChoiceDialog.setSingleChoiceItems(items, 0,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into items: 0 for phone-credit exchange, 1 for
                        // gold-coin exchange.
                        yourChoice = which;
                    }
                });
        singleChoiceDialog.setPositiveButton(getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (yourChoice != -1) {
                            // Each choice shows its own confirmation text and passes its index on
                            // as the pay type.
                            if (yourChoice == 0) {
                                showTipDialog(mMe_alert, 0);
                            } else if (yourChoice == 1) {
                                showTipDialog(mMe_alert_gold, 1);
                            }
                        }
                    }
                });
        singleChoiceDialog.show();
    }

    private void showTipDialog(String msg, int type) {
        final UIAlertView tipDialog = new UIAlertView(this, "提示", msg, "取消", "确定");
        tipDialog.show();
        // The right button confirms and starts pay with the chosen type; the left button only
        // closes the dialog.
        tipDialog.setClicklistener(new UIAlertView.ClickListenerInterface() {

            @Override
            public void doLeft() {
                tipDialog.dismiss();
            }

            @Override
            public void doRight() {
                pay(type);
                tipDialog.dismiss();
            }
        });
    }


    private void pay(final int type) {
        // A new loading dialog is created on each call and stored in the inherited field, which
        // every callback checks before dismissing.
        loadingDialog = SystemUtil.createLoadingDialog(MallGoodsDetailActivity.this, getString(R.string.net_request));
        loadingDialog.show();
        new TaobaoRechargeProtocol(UserConfApp.getUid(this),
                UserConfApp.getPwd(this), mMe, type, new IProviderCallback<BasePojo>() {

            @Override
            public void onSuccess(BasePojo result) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog.cancel();
                }
                // A null result only closes the dialog.
                if (result != null) {
                    if (result.code == 0) {
                        // On success the user is sent to the item's coupon link rather than
                        // item_url.
                        String url = mData.coupon_click_url;
                        Intent intent = new Intent(MallGoodsDetailActivity.this, WebViewActivity.class);
                        intent.putExtra("url", url);
                        gotoActivity(intent);
                    } else {
                        ToastUtils.showShort(MallGoodsDetailActivity.this, result.msg);
                    }
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMsg, Object errorData) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog.cancel();
                }
                // Error code -6 selects the net_error text; any other failure shows
                // net_request_err.
                showToast(errorCode == -6 ? R.string.net_error : R.string.net_request_err);
            }

            @Override
            public void onCancel() {
                // Cancellation only closes the dialog, with no message.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog.cancel();
                }
            }
        }).send();
    }


}
