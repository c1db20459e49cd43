/*
 * Builds the account tab. It shows the user's number, nickname, avatar and four balance figures
 * taken from the shared OtherConfApp.rcmdPojo, and sends taps on its entries to other screens.
 * onCreate first loads any cached profile JSON and requests the bank-card list, so the profile is
 * ready before onCreateView builds the view. The view is built only once and then reused. initData
 * redraws the figures after a successful pull-to-refresh, and onEvent redraws them when a
 * RcmdRefreshEvent with code 201 arrives through NotificationCenter. onResume re-reads the avatar,
 * nickname, login-switch, version and notice state every time the tab comes back.
 */
package com.prirenia.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.deyx.framework.log.NLog;
import com.deyx.framework.network.http.IProviderCallback;
import com.deyx.framework.notification.NotificationCenter;
import com.deyx.framework.notification.Subscriber;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirenia.mobile.YXApplication;
import com.prirenia.mobile.app.ADManager;
import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.mobile.app.UserConfApp;
import com.prirenia.mobile.base.BaseFragment;
import com.prirenia.mobile.data.RcmdRefreshEvent;
import com.prirenia.mobile.data.TipInfo;
import com.prirenia.mobile.protocol.AccountProtocol;
import com.prirenia.mobile.protocol.RcmdUserInfoProtocol;
import com.prirenia.mobile.protocol.pojo.AccountPojo;
import com.prirenia.mobile.protocol.pojo.RcmdUserPojo;
import com.prirenia.mobile.util.Constant;
import com.prirenia.mobile.view.AdsViewFliper;
import com.prirenia.mobile.view.PullToRefreshView;
import com.prirenia.mobile.view.TipView;
import com.prirenia.yunxin.R;

import java.util.List;

/**
 * 我的 Fragment
 */
public class AccountFragment extends BaseFragment implements Subscriber<RcmdRefreshEvent> {

    /**
     * 头像相关
     */
    private ImageView ivPhoto;
    private TextView tvPhone;
    private TextView tvNickName;
    /**
     * Used for every avatar load in this fragment: images are cached on disk and in memory, and
     * the logo is shown for an empty or failed URL.
     */
    private DisplayImageOptions options;
    private PullToRefreshView mPullToRefreshView;

    private AdsViewFliper adsview;
    private TextView tvGold;
    private TextView tvGoldTotal;
    private TextView tvBalance;
    private TextView tvAllMoney;
    private ImageView newVersion;
    private TextView tvNewNotice;

    /**
     * Inflated once per fragment instance and kept when the view is recreated; while it is
     * non-null, onCreateView returns the same tree and skips all setup.
     */
    private View rootView;

    /**
     * Static, so every instance shares it and it outlives the fragment. It stays null until the
     * first AccountProtocol reply with code 0, and the tv_convert click reads it to decide whether
     * a bank card must be added first.
     */
    public static List<AccountPojo.Accounts> bankList = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .showImageForEmptyUri(R.drawable.logo)
                .showImageOnFail(R.drawable.logo).build();

        // Paired with the unsubscribe in onDestroy; without that pairing the center would keep
        // delivering events to a destroyed fragment.
        NotificationCenter.defaultCenter().subscriber(RcmdRefreshEvent.class, this);

        // Runs before onCreateView, so a profile cached as JSON is already in
        // OtherConfApp.rcmdPojo when the view fills in the nickname and avatar.
        bankList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view can be requested again while the kept tree is still attached to its old
        // container. A view can have only one parent, so it is detached first, letting the
        // framework add it to the new container.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Everything in this branch runs only once per fragment instance, including listener
            // wiring and guide tips.
            rootView = inflater.inflate(R.layout.fragment_account, null);
            setTitle(rootView, R.string.tab_mine, 0, 0, null);

            ivPhoto = rootView.findViewById(R.id.ic_user_icon);
            tvPhone = rootView.findViewById(R.id.tv_phone);
            tvNickName = rootView.findViewById(R.id.et_nikename);
            tvPhone.setText(UserConfApp.getUid(getActivity()));

            if (OtherConfApp.rcmdPojo != null) {
                tvNickName.setText(OtherConfApp.rcmdPojo.nickname);
                // The image loader is initialised lazily here because displayImage needs an
                // initialised ImageLoader.
                if (!YXApplication.main.isImageLoaderInit) {
                    YXApplication.main.initImageLoader(getActivity());
                }
                ImageLoader.getInstance().displayImage(OtherConfApp.rcmdPojo.head, ivPhoto, options);
                // The tag keeps the URL last shown, so onResume and onEvent reload the image only
                // when the URL changes.
                ivPhoto.setTag(OtherConfApp.rcmdPojo.head);
            }

            tvGold = rootView.findViewById(R.id.tv_rcmd_gold);
            tvGoldTotal = rootView.findViewById(R.id.tv_rcmd_gold_total);
            tvBalance = rootView.findViewById(R.id.tv_rcmd_gold_convert);
            tvAllMoney = rootView.findViewById(R.id.tv_rcmd_all_mon);
            // Needs the four figure views and rootView assigned first.
            initData();

            mPullToRefreshView = rootView.findViewById(R.id.pull_to_refresh);
            mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Every callback clears the refreshing state, so the spinner never stays on;
                    // a fragment no longer attached does nothing more.
                    new RcmdUserInfoProtocol(UserConfApp.getUid(getActivity()), UserConfApp.getPwd(getActivity()), new IProviderCallback<RcmdUserPojo>() {
                        @Override
                        public void onSuccess(RcmdUserPojo result) {
                            mPullToRefreshView.setRefreshing(false);
                            if (!isAdded()) {
                                return;
                            }
                            String msg;
                            // With a non-zero code the server's msg is toasted and the figures
                            // stay untouched. With code 0 the pojo is stored globally, the figures
                            // are redrawn and the success text replaces msg.
                            if(result != null){
                                msg = result.msg;
                                if(result.code == 0){
                                    OtherConfApp.rcmdPojo = result;
                                    initData();
                                    msg = getString(R.string.refresh_success);
                                }
                            }else{
                                msg = getString(R.string.refresh_fail);
                            }
                            showToast(msg);
                        }

                        @Override
                        public void onFailed(int code, String errMsg, Object attachment) {
                            mPullToRefreshView.setRefreshing(false);
                            if (!isAdded()) {
                                return;
                            }
                            // A null or empty errMsg falls back to the generic failure text.
                            String msg = TextUtils.isEmpty(errMsg) ? getString(R.string.refresh_fail) : errMsg;
                            showToast(msg);
                        }

                        @Override
                        public void onCancel() {
                            mPullToRefreshView.setRefreshing(false);
                            if (!isAdded()) {
                                return;
                            }
                            showToast(R.string.refresh_fail);
                        }
                    }).send();
                }
            });


            newVersion = rootView.findViewById(R.id.new_version_tip);
            tvNewNotice = rootView.findViewById(R.id.tv_new_notice);

            // Every id here must exist in the layout, because the loop below calls
            // setOnClickListener on each lookup. All of these clicks go to this fragment's
            // onClick.
            int ids[] = {
                    R.id.rlyt_recommend_info,
                    R.id.ic_recommend_qr_code,
                    R.id.tv_balance,
                    R.id.tv_recharge,
                    R.id.tv_rechargel,
                    R.id.tv_pwd_set,
                    R.id.tv_account_log,
                    R.id.tv_convert_log,
                    R.id.tv_card_set,
                    R.id.tv_convert,
                    R.id.tv_set,
                    R.id.tv_agent,
                    R.id.tv_about,
                    R.id.ll_rcmd_gold,
                    R.id.ll_rcmd_gold_total,
                    R.id.ll_rcmd_gold_convert,
                    R.id.tv_account_db,
                    R.id.tv_feed,
                    R.id.tv_exit,
                    R.id.tv_help_center,
                    R.id.tv_convert2,
                    R.id.vip_exchange,
                    R.id.dial_set,
            };


            for (int id : ids) {
                rootView.findViewById(id).setOnClickListener(this);
            }

            View ad = rootView.findViewById(R.id.ad_account);
            // The flipper lives inside the ad_account container, and that container is also passed
            // to initad.
            adsview = ad.findViewById(R.id.vf_ads);
            adsview.initad(ADManager.PAGE_TAB_FIND, getActivity(), ad);

            // The stored guide step picks the tip. Step 0 aims the tip view at the recharge entry,
            // 10 aims it at the about entry, and 1 adds a tip on the QR-code icon; any other value
            // shows no tip. MainTabActivity.tipView is read without a null check, so it must exist
            // before this view is built.
            if(OtherConfApp.getGuide(getActivity()) == 0){
                MainTabActivity.tipView.changeGoal(new TipInfo(rootView.findViewById(R.id.tv_recharge), TipView.Page.RECHARGE_2, getString(R.string.tip_recharge2), null));
            }else if(OtherConfApp.getGuide(getActivity()) == 10){
                MainTabActivity.tipView.changeGoal(new TipInfo(rootView.findViewById(R.id.tv_about), TipView.Page.TIP_2, getString(R.string.tip_2), null));
            }else if(OtherConfApp.getGuide(getActivity()) == 1){
                MainTabActivity.tipView.addTipInfo(new TipInfo(rootView.findViewById(R.id.ic_recommend_qr_code), TipView.Page.ZQ_4, getString(R.string.tip_zq4), null));
            }
        }

        return rootView;
    }

    /**
     * Fills the four figures from the global profile, or from a fresh RcmdUserPojo when none is
     * loaded, so the labels show that object's default values instead of failing on null. It also
     * hides the agent entry when no agent URL is stored and hides the feedback entry when the
     * profile has no feedback_url. It uses views found in onCreateView, so it can only run after
     * them.
     */
    private void initData(){
        RcmdUserPojo p = OtherConfApp.rcmdPojo;
        if(p == null){
            p = new RcmdUserPojo();
        }
        tvGold.setText(getString(R.string.account_gold, p.money));
        tvGoldTotal.setText(getString(R.string.account_gold, p.air_money));
        tvBalance.setText(getString(R.string.money, p.balance));
        tvAllMoney.setText(getString(R.string.account_gold, p.allmoney));

        if(TextUtils.isEmpty(OtherConfApp.getAgentUrl(getActivity()))){
            rootView.findViewById(R.id.tv_agent).setVisibility(View.GONE);
        }

        if(TextUtils.isEmpty(p.feedback_url)){
            rootView.findViewById(R.id.tv_feed).setVisibility(View.GONE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        if (OtherConfApp.rcmdPojo != null) {
            // Reloads the avatar only when the head URL differs from the URL kept in the tag.
            if (!OtherConfApp.rcmdPojo.head.equals(ivPhoto.getTag())) {
                ImageLoader.getInstance().displayImage(OtherConfApp.rcmdPojo.head, ivPhoto, options);
                ivPhoto.setTag(OtherConfApp.rcmdPojo.head);
            }
            tvNickName.setText(OtherConfApp.rcmdPojo.nickname);
        }

        // The flag is cleared before acting, so the new account's uid and bank list are fetched
        // once per switch.
        if (OtherConfApp.switchLogin) {
            OtherConfApp.switchLogin = false;
            tvPhone.setText(UserConfApp.getUid(getActivity()));
            bankList();
        }

        // A refresh is sent when none has happened yet or when the last one is older than
        // refresh_limit_time. For example, with a limit of 60000 ms and a last refresh 90000 ms
        // ago, 90000 > 60000, so the request goes out. The callback is null, so nothing here
        // handles the reply.
        if (OtherConfApp.refreshTime == 0 || System.currentTimeMillis() - OtherConfApp.refreshTime > OtherConfApp.refresh_limit_time) {
            new RcmdUserInfoProtocol(UserConfApp.getUid(getActivity()), UserConfApp.getPwd(getActivity()), null).send();
        }

        if (OtherConfApp.haveNewVersion()) {
            newVersion.setVisibility(View.VISIBLE);
        }

        // The notice count is queried twice. A count of 3 makes the badge visible with the text
        // "3"; a count of 0 or less hides it.
        if (OtherConfApp.haveNewNotice(getActivity()) > 0) {
            tvNewNotice.setVisibility(View.VISIBLE);
            tvNewNotice.setText(String.valueOf(OtherConfApp.haveNewNotice(getActivity())));
        } else {
            tvNewNotice.setVisibility(View.GONE);
        }

        // While the guide is at step 0, the recharge tip is re-aimed on each resume, but only when
        // the tip view carries a tag.
        if(OtherConfApp.getGuide(getActivity()) == 0 && MainTabActivity.tipView.getTag() != null){
            MainTabActivity.tipView.changeGoal(new TipInfo(rootView.findViewById(R.id.tv_recharge), TipView.Page.RECHARGE_2, getString(R.string.tip_recharge2), null));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pwd_set:
                gotoActivity(PwdSetActivity.class);
                break;
            case R.id.rlyt_recommend_info:
                gotoActivity(RcmdInfoActivity.class);
                break;
            case R.id.ic_recommend_qr_code:
                gotoActivity(QRCodeActivity.class);
                break;
            case R.id.ll_rcmd_gold:
            case R.id.ll_rcmd_gold_total:
            case R.id.tv_account_log:
                if(OtherConfApp.rcmdPojo != null){
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("url", OtherConfApp.rcmdPojo.account_order);
                    gotoActivity(intent);
                }
                break;
            case R.id.ll_rcmd_gold_convert:
            case R.id.tv_convert_log:
                if(OtherConfApp.rcmdPojo != null){
                    Intent webIntent = new Intent(getActivity(), WebViewActivity.class);
                    webIntent.putExtra("url", OtherConfApp.rcmdPojo.cash_order);
                    gotoActivity(webIntent);
                }
                break;
            case R.id.tv_agent:
                String url = OtherConfApp.getAgentUrl(getActivity());
                if(!TextUtils.isEmpty(url)){
                    Intent webIntent = new Intent(getActivity(), WebViewActivity.class);
                    webIntent.putExtra("url", url);
                    gotoActivity(webIntent);
                }
                break;
            case R.id.tv_balance:
                gotoActivity(BalanceActivity.class);
                break;
            case R.id.tv_recharge:
                gotoActivity(RechargeActivity.class);
                break;
            case R.id.tv_rechargel:
                Intent cardIntent = new Intent(getActivity(), RechargeCardActivity.class);
                cardIntent.putExtra("cardType", Constant.CARD_DEYX);
                cardIntent.putExtra("cardname", getString(R.string.act_rechargel));
                cardIntent.putExtra("account", "");
                gotoActivity(cardIntent);
                break;
            case R.id.dial_set:
                gotoActivity(DialSetActivity.class);
                break;
            case R.id.tv_account_db:
                Intent intent = new Intent(getActivity(), NoticeActivity.class);
                gotoActivity(intent);
                break;
            case R.id.tv_convert:
                // With a null or empty bank list, the user is sent to add a card (request code
                // 1001) with a hint toast instead of the convert screen.
                if(bankList == null || bankList.size() == 0){
                    gotoActivity(new Intent(getContext(), BankInfoEditActivity.class), 1001);
                    showToast(R.string.bank_add_tip);
                }else{
                    gotoActivity(RcmdConvertActivity.class);
                }
                break;
            case R.id.tv_convert2:
                gotoActivity(TransferActivity.class);
                break;
            case R.id.vip_exchange:
                Intent vip = new Intent(getContext(), ExchangeActivity.class);
                vip.putExtra("type", "vip");
                gotoActivity(vip);
                break;
            case R.id.tv_help_center:
                if(OtherConfApp.rcmdPojo != null){
                    Intent webIntent = new Intent(getActivity(), WebViewActivity.class);
                    webIntent.putExtra("url", OtherConfApp.rcmdPojo.help_desc);
                    gotoActivity(webIntent);
                }
                break;
            case R.id.tv_set:
                gotoActivity(DialSetActivity.class);
                break;
            case R.id.tv_card_set:
                gotoActivity(RcmdSetFragment.class);
                break;
            case R.id.tv_about:
                gotoActivity(AboutActivity.class);
                break;
            case R.id.tv_feed:
                if(OtherConfApp.rcmdPojo != null){
                    Intent webIntent = new Intent(getActivity(), WebViewActivity.class);
                    webIntent.putExtra("url", OtherConfApp.rcmdPojo.feedback_url);
                    gotoActivity(webIntent);
                }
                break;
            case R.id.tv_exit:
                // Finishes every activity in the stack, starts login in a new task with isSwitch
                // set to true, and then marks the stored account as invalid.
                BaseActivity.finishActivityStack();
                Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                loginIntent.putExtra("isSwitch", true);
                gotoActivity(loginIntent);
                UserConfApp.setAccountValid(getActivity(), false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.defaultCenter().unsubscribe(RcmdRefreshEvent.class, this);
        // adsview is still null when no view was ever created, so the ad is released only if it
        // was set up.
        if(adsview != null){
            adsview.onDestroy();
        }
    }

    @Override
    public void onEvent(RcmdRefreshEvent event) {
        NLog.d("AccountFragment", "onEvent %s", event);
        // Only code 201 redraws; the code 200 event that bankList publishes is ignored here. The
        // avatar and nickname are refreshed as in onResume, and initData then refreshes the
        // figures and entries.
        if (event.eventCode == 201 && OtherConfApp.rcmdPojo != null) {
            if (!OtherConfApp.rcmdPojo.head.equals(ivPhoto.getTag())) {
                ImageLoader.getInstance().displayImage(OtherConfApp.rcmdPojo.head, ivPhoto, options);
                ivPhoto.setTag(OtherConfApp.rcmdPojo.head);
            }
            tvNickName.setText(OtherConfApp.rcmdPojo.nickname);

            initData();
        }
    }

    /**
     * First restores the profile from the stored JSON if none is in memory, then requests the bank
     * list. On code 0 it replaces the static list and publishes a RcmdRefreshEvent with code 200
     * to every subscriber. A failed or cancelled request leaves the previous list in place.
     */
    private void bankList(){
        if(OtherConfApp.rcmdPojo == null){
            String data = OtherConfApp.getRcmdInfo(getActivity());
            if(!TextUtils.isEmpty(data)){
                OtherConfApp.rcmdPojo = new Gson().fromJson(data, RcmdUserPojo.class);
            }
        }

        new AccountProtocol(UserConfApp.getUid(getActivity()), UserConfApp.getPwd(getActivity()), new IProviderCallback<AccountPojo>() {
            @Override
            public void onSuccess(AccountPojo result) {
                if(result != null && result.code == 0){
                    bankList = result.banks;

                    RcmdRefreshEvent event = new RcmdRefreshEvent();
                    event.eventCode = 200;
                    NotificationCenter.defaultCenter().publish(event);
                }
            }

            @Override
            public void onFailed(int code, String errMsg, Object attachment) {

            }

            @Override
            public void onCancel() {

            }
        }).send();
    }
}
