/*
 * Hosts four tab fragments in one container and switches between them by hiding all and showing
 * one, driven by tab clicks, TabSwitchEvent notifications and deep-link intents. onCreate finds
 * the views, subscribes to DialPadStateEvent and TabSwitchEvent, registers for push and, when the
 * network is up, fires configuration, version-check and service-message requests before it creates
 * the fragments and handles the launch intent. The dial tab's icon tracks the shared
 * mIsDialpadShow flag, which the click listener, dialpadShow and onEvent all write. onResume
 * refreshes the new-version marker and the first-use guide, and finishing needs two back presses
 * within 2300 ms.
 */
package com.prirenia.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.deyx.framework.network.http.IProviderCallback;
import com.deyx.framework.notification.NotificationCenter;
import com.deyx.framework.notification.Subscriber;
import com.google.gson.Gson;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.mobile.app.UEManager;
import com.prirenia.mobile.app.UserConfApp;
import com.prirenia.mobile.data.DialPadStateEvent;
import com.prirenia.mobile.data.TabSwitchEvent;
import com.prirenia.mobile.data.TipInfo;
import com.prirenia.mobile.data.base.BaseEvent;
import com.prirenia.mobile.protocol.AccountProtocol;
import com.prirenia.mobile.protocol.AdsConfProtocol;
import com.prirenia.mobile.protocol.ConfProtocol;
import com.prirenia.mobile.protocol.IotGoodsProtocol;
import com.prirenia.mobile.protocol.RcmdUserInfoProtocol;
import com.prirenia.mobile.protocol.ServiceMsgProtocol;
import com.prirenia.mobile.protocol.UpdateProtocol;
import com.prirenia.mobile.protocol.pojo.AccountPojo;
import com.prirenia.mobile.protocol.pojo.ServiceMsgPojo;
import com.prirenia.mobile.protocol.pojo.SkipPojo;
import com.prirenia.mobile.protocol.pojo.UpdatePojo;
import com.prirenia.mobile.util.LogUtils;
import com.prirenia.mobile.util.SpUtil;
import com.prirenia.mobile.util.SystemUtil;
import com.prirenia.mobile.view.TipView;
import com.prirenia.yunxin.R;

public class MainTabActivity extends BaseActivity implements Subscriber<BaseEvent> {
	
	private static final String TAG = "MainTabActivity";
	
	/**
	 * Tab indices double as positions in both tabButtons and mFragments, so these four values must
	 * stay 0 to 3 and in the same order as the arrays built in initData and initView.
	 */
	public static final int TAB_DIAL = 0;
	public static final int TAB_REMIND = 1;
	public static final int TAB_MALL = 2;
	public static final int TAB_ACCOUNT = 3;

	private TextView tvNewMsg;
	private View vNewTip;
	private RemindFragment remindFragment;


	/**
	 * Holds the view id of the selected tab, not an index; it starts as the dial tab's id to match
	 * the dial fragment that initView shows first.
	 */
	private int mCurrentSelected = R.id.tv_recmd;

	private TextView mDial_text;
	private Mall2Fragment mMallfragment;
	private View[] tabButtons;
	private Fragment[] mFragments;
	/**
	 * Static so it can be read without an instance; onDestroy sets it back to null, and onKeyDown
	 * checks it for null before use.
	 */
	public  static TipView tipView;



	/**
	 * 判断号码盘显示处于显示状态
	 */
	private boolean mIsDialpadShow = true;

	public boolean showDial=true;


	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_main);
		// Order matters: initData needs nothing from initView, but initView and the later
		// onNewIntent call both use tabButtons, so initData must run first.
		initId();
		initData();
		registerMsg();
		xgConfig();
		if(SystemUtil.isNetworkAvailable()){
			if(UserConfApp.hasAccount(this)){
				new ConfProtocol(UserConfApp.getUid(this), null).send();
			}
			new RcmdUserInfoProtocol(UserConfApp.getUid(this), UserConfApp.getPwd(this), null).send();
			new AdsConfProtocol(UserConfApp.getUid(this), null).send();
			new IotGoodsProtocol(UserConfApp.getUid(this), UserConfApp.getPwd(this), null).send();
			checkVersion();
			queryMsg();
		}
		initView();
		// The launch intent is handled only after initView has built mFragments, because a deep
		// link may call performClick, which leads to showFragment indexing that array.
		onNewIntent(getIntent());
		tvNewMsg.postDelayed(new Runnable() {

			@Override
			public void run() {
				updateCount();
			}
		}, 1500);
	}

	/**
	 * 信鸽配置
	 */
	private void xgConfig() {
		// 开启logcat输出
		XGPushConfig.enableDebug(this, true);
		XGPushConfig.getToken(this);
		// 传递的参数为ApplicationContext
		XGPushManager.registerPush(getApplicationContext(), new XGIOperateCallback() {
			@Override
			public void onSuccess(Object data, int flag) {
				Log.w("TPush", "+++ register push sucess. token:" + data + "flag" + flag);
				// The token from a successful registration is persisted under "push_token" through
				// SpUtil so it can be read later outside this callback.
				SpUtil.putString(MainTabActivity.this, "push_token", data.toString());
			}

			@Override
			public void onFail(Object data, int errCode, String msg) {
				Log.w("TPush",
						"+++ register push fail. token:" + data + ", errCode:" + errCode + ",msg:"
								+ msg);
			}
		});
		// 获取token
		XGPushConfig.getToken(this);
	}
	
	private void initId(){
		vNewTip = findViewById(R.id.iv_more_new);
		tvNewMsg = (TextView) findViewById(R.id.tv_msg_new);
		mDial_text = (TextView) findViewById(R.id.tv_recmd);
	}
	
	private void initData(){
		// Button order follows the TAB_ constants, so tabButtons[TAB_MALL] is the view with id
		// tv_dial and tabButtons[TAB_DIAL] is tv_recmd.
		tabButtons = new View[4];
		tabButtons[TAB_DIAL] = findViewById(R.id.tv_recmd);
		tabButtons[TAB_REMIND] = findViewById(R.id.tv_quare);
		tabButtons[TAB_MALL] = findViewById(R.id.tv_dial);
		tabButtons[TAB_ACCOUNT] = findViewById(R.id.tv_account);
		for(View v : tabButtons){
			v.setOnClickListener(tabClickListener);
			v.setSelected(false);
		}
	}

	private void registerMsg(){
		//注册消息
		NotificationCenter.defaultCenter().subscriber(DialPadStateEvent.class,this);
		NotificationCenter.defaultCenter().subscriber(TabSwitchEvent.class,this);
	}
	
	private void initView(){
		Fragment dial = new DialFragmentContainer();
		remindFragment = new RemindFragment();
		mMallfragment = new Mall2Fragment();
		Fragment account = new AccountFragment();
		mFragments = new Fragment[] { dial, remindFragment, mMallfragment, account };
		tabButtons[TAB_DIAL].setSelected(true);
		// All four fragments are added once and stay attached; hiding every one and then showing
		// only the dial fragment gives the starting tab without recreating fragments later.
		getSupportFragmentManager().beginTransaction().add(R.id.realtabcontent, dial).add(R.id.realtabcontent, remindFragment)
		.add(R.id.realtabcontent, mMallfragment).add(R.id.realtabcontent, account)
		.hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3])
		.show(mFragments[0]).commitAllowingStateLoss();
	}

	/**
	 * which must be 0 to 3, since it indexes mFragments and tabButtons directly. Every fragment is
	 * hidden and then only the chosen one shown, so exactly one is visible; the tab highlight and
	 * mCurrentSelected are updated to match.
	 */
	public void showFragment(int which) {
		FragmentManager fm = getSupportFragmentManager();
		fm.beginTransaction().hide(mFragments[0]).hide(mFragments[1]).hide(mFragments[2]).hide(mFragments[3])
		.show(mFragments[which]).commitAllowingStateLoss();
		for (int i = 0; i < tabButtons.length; i++) {
			tabButtons[i].setSelected(false);
		}
		tabButtons[which].setSelected(true);
		mCurrentSelected = tabButtons[which].getId();
	}
	
	/**
	 * 显示号码盘连接drawableTop处理
	 * @param isShow
	 */
	public void dialpadShow(boolean isShow) {
		// The drawable chosen here matches the one onEvent picks for a DialPadStateEvent, so both
		// paths leave the dial tab icon in step with the flag.
		mIsDialpadShow = isShow;
		TextView tv = (TextView) tabButtons[TAB_DIAL];
		if (mIsDialpadShow) {
			tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sl_tab_dial_show, 0, 0);
		}else {
			tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sl_tab_dial_gone, 0, 0);
		}

		//发送显示消息
		DialPadStateEvent event = new DialPadStateEvent();
		event.dialpadState = mIsDialpadShow;
		NotificationCenter.defaultCenter().publish(event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d(TAG, "onNewIntent");
		if (intent != null) {
			// An intent carrying "frdAuth" only refreshes the message count and skips the
			// deep-link parsing below.
			if (intent.hasExtra("frdAuth")) {
				updateCount();
			}else{
				String scheme = intent.getScheme();
				if("ybdh".equals(scheme)){
					String classname = intent.getDataString();
					if(null != classname){
						// Keeps the text after "data/"; if that marker is missing, indexOf returns
						// -1 and the cut starts at index 4.
						classname = classname.substring(classname.indexOf("data/")+5);
						if(classname.startsWith("skip")){
							try {
								// Turns the query string into JSON for Gson. Example:
								// "skip?classname=AccountFragment&video=v" becomes
								// classname=AccountFragment&video=v, then
								// {"classname":"AccountFragment","video":"v"}, giving
								// skip.classname "AccountFragment". A value containing = or &
								// would split wrongly.
								classname = classname.substring(classname.indexOf("skip?")+5);
								classname = classname.replaceAll("=", "\":\"");
								classname = classname.replaceAll("&", "\",\"");
								classname = "{\"" + classname + "\"}";
								SkipPojo skip = new Gson().fromJson(classname, SkipPojo.class);
								if(!TextUtils.isEmpty(skip.classname)){
									if(skip.classname.equals(DialFragment.class.getSimpleName())){
										tabButtons[TAB_DIAL].performClick();
									}else if(skip.classname.equals("TabContactFragment")){
										//电话本
									}else if(skip.classname.equals("FlowFragment")){
										tabButtons[TAB_MALL].performClick();
									}else if(skip.classname.equals(AccountFragment.class.getSimpleName())){
										//我的
										tabButtons[TAB_ACCOUNT].performClick();
									}else if(skip.classname.equals(WebViewActivity.class.getSimpleName())){
										Intent w = new Intent();
										w.setClass(this, WebViewActivity.class);
										w.putExtra("url", skip.video);
										gotoActivity(w);
									}else if(skip.classname.equals("VideoActivity")){
										// Any other class name is resolved inside the activity
										// package by reflection; an unknown name throws
										// ClassNotFoundException, which the catch below only
										// prints.
										gotoActivity(Class.forName("com.prirenia.mobile.activity"+"." + skip.classname));
									}else {
										gotoActivity(Class.forName("com.prirenia.mobile.activity"+"." + skip.classname));
										if("FlowActivity".equals(skip.classname)){
											UEManager.onClickEvent("flow1");
										}
									}
								}
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							} catch (Exception ee) {
								ee.printStackTrace();
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onEvent(BaseEvent event) {

		if(event instanceof DialPadStateEvent){
			//显示隐藏拨号盘
			boolean showDialPad = ((DialPadStateEvent)event).dialpadState;
			this.mIsDialpadShow = showDialPad;

			LogUtils.d(TAG, "接收消息：是否显示拨号盘 "+showDialPad);

			TextView tv = (TextView) tabButtons[TAB_DIAL];
			if (mIsDialpadShow) {
				tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sl_tab_dial_show, 0, 0);
			}else {
				tv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.sl_tab_dial_gone, 0, 0);
			}
		}else if(event instanceof TabSwitchEvent){
			//切换tab页面
			int tabIndex = ((TabSwitchEvent)event).tabIndex;

			LogUtils.d(TAG,"接收消息：切换tab页面到 "+tabIndex);

			// An index outside 0 to 3 matches no case and is ignored; the mall case also calls
			// tabClick, as the click listener does.
			switch(tabIndex){
				case TAB_DIAL:
					showFragment(TAB_DIAL);
					break;
				case TAB_REMIND:
					showFragment(TAB_REMIND);
					break;
				case TAB_MALL:
					showFragment(TAB_MALL);
					mMallfragment.tabClick();
					break;
				case TAB_ACCOUNT:
					showFragment(TAB_ACCOUNT);
					break;
			}

		}
	}
	/**
	 * 拨号tab设置
	 * @param i
     */
	public void changeTabTv(int i){
		// Only 0 and 1 change the dial tab's label; any other value leaves the current text in
		// place.
		if(i == 0){
			mDial_text.setText("拨号");
		}else  if(i == 1){
			mDial_text.setText("通话记录");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The new-version marker is re-evaluated on every resume, so it can also be hidden again,
		// unlike checkVersion, which only ever shows it.
		if(OtherConfApp.haveNewVersion()){
			vNewTip.setVisibility(View.VISIBLE);
		}else{
			vNewTip.setVisibility(View.GONE);
		}
		updateCount();
		if(OtherConfApp.switchLogin){
			if(vNewTip.getTag() != null){
			}
		}
		if(vNewTip.getTag() == null){
			vNewTip.setTag(true);
		}
		
		initGuide();
	}
	
	private void updateCount(){
		try {
			int count = 0;
			if (count > 0) {
				tvNewMsg.setVisibility(View.VISIBLE);
				tvNewMsg.setText(count > 99 ? "99+" : (""+count));
			} else {
				tvNewMsg.setVisibility(View.GONE);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 初始化新手引导
	 */
	private void initGuide(){
		
		int guide = OtherConfApp.getGuide(this);
		
		// The guide runs when either stored guide value is not -1, but only guide values 0, 2 and
		// 10 initialise the TipView; 1 and any other value leave it untouched.
		if(guide != -1 || OtherConfApp.getPullGuide(this) != -1){
			//初始化引导
			 tipView = (TipView) findViewById(R.id.tip_recharge1);
			// Skipping initialisation while the tip is visible keeps each resume from restarting a
			// guide that is already on screen.
			if(tipView.getVisibility() != View.VISIBLE){
				tipView.setTag(true);
				switch (guide) {
				case 0:
					tipView.init(new TipInfo(findViewById(R.id.tip_goal_r), TipView.Page.RECHARGE_1,
							getString(R.string.tip_recharge1), null));
					break;
				case 1:
					break;
				case 2:
					tipView.init(new TipInfo(findViewById(R.id.tv_dial), TipView.Page.RECHARGE_1,
							getString(R.string.tip_recharge1), null));
					break;
				case 10:
					tipView.init(new TipInfo(findViewById(R.id.tip_goal_r), TipView.Page.TIP_1,
							getString(R.string.tip_recharge1), null));
					break;
				default:
					break;
				}
			}
		}
	}
	
	View.OnClickListener tabClickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			// Tapping the tab that is already selected only matters for the dial tab, where it
			// toggles the dial pad; tapping other selected tabs does nothing.
			if(v.getId() == mCurrentSelected){
				if(mCurrentSelected == R.id.tv_recmd){
					dialpadShow(!mIsDialpadShow);
				}
			}else{
				mCurrentSelected = v.getId();
                switch(v.getId()){
                    case R.id.tv_recmd:
                        showFragment(TAB_DIAL);
						// Switching to the dial tab from another tab always shows the dial pad,
						// whatever its state was before.
						dialpadShow(true);
                        break;
                    case R.id.tv_quare:
                        showFragment(TAB_REMIND);
                        break;
					case R.id.tv_dial:
						showFragment(TAB_MALL);
						mMallfragment.tabClick();
						break;
					case R.id.tv_account:
						showFragment(TAB_ACCOUNT);
						break;
                    default:
                        break;
                }
			}
		}
	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Any request code with RESULT_OK triggers the refresh, so every activity started for a
		// result from here refreshes the bank list and the remind page.
		if (resultCode == RESULT_OK) {
			requestBankList();
			remindFragment.refreshPage();
		}
	}
	
	private void requestBankList(){
		new AccountProtocol(UserConfApp.getUid(this), UserConfApp.getPwd(this), new IProviderCallback<AccountPojo>() {

			@Override
			public void onSuccess(final AccountPojo accountPojo) {
				// The shared bank list on AccountFragment is replaced only on a non-null reply
				// with code 0; failures and cancels leave the old list in place.
				if (accountPojo != null && accountPojo.code == 0) {
					AccountFragment.bankList = accountPojo.banks;
				}
			}

			@Override
			public void onFailed(int statusCode, String statusString,
					Object data) {
			}

			@Override
			public void onCancel() {
			}
		}).send();
	}

	private void queryMsg(){
		// The reply content is not read; success is only the signal to check whether a stored
		// notice exists, and a non-empty one opens Notice2Activity with a translucent transition.
		new ServiceMsgProtocol(UserConfApp.getUid(this), OtherConfApp.getSMGLastTime(this), new IProviderCallback<ServiceMsgPojo>() {
			@Override
			public void onSuccess(ServiceMsgPojo pojo) {
			
				if(!TextUtils.isEmpty(OtherConfApp.getNotice2(MainTabActivity.this))){
					Intent intent = new Intent(MainTabActivity.this, Notice2Activity.class);
					MainTabActivity.this.startActivity(intent);
					MainTabActivity.this.overridePendingTransition(R.anim.translucent_enter, R.anim.translucent_exit);
				}
			}

			@Override
			public void onFailed(int i, String s, Object o) {
			}

			@Override
			public void onCancel() {
			}
		}).send();
	}
	
	private void checkVersion(){
		new UpdateProtocol(UserConfApp.getUid(this), new IProviderCallback<UpdatePojo>() {

			@Override
			public void onSuccess(final UpdatePojo obj) {
				try {
					if(obj != null){
						if(obj.code == 0 && obj.data != null){
							UpdatePojo.Data data = obj.data;
							// A download URL of 10 characters or fewer is treated as absent, so no
							// update prompt or new-version marker appears.
							if(data != null && data.down_url != null && data.down_url.length() > 10){
								showNewVersion(data.version, data.tips, data.down_url, data.forced_flag);
								vNewTip.setVisibility(View.VISIBLE);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onFailed(int statusCode, String statusString, Object data) {
			}

			@Override
			public void onCancel() {
			}
		}).send();
	}
	
	/**
	 * Event time of the last back press that showed the exit toast; 0 means no press has been
	 * recorded yet.
	 */
	long lastBackTime = 0;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the guide overlay is visible, back is consumed and does nothing, so the guide
			// cannot be dismissed this way.
			if(tipView != null && tipView.getVisibility() == View.VISIBLE){
				return true;
			}
				// Example: a first press at 10000 ms shows the toast and records 10000; a second
				// at 12000 ms is 2000 ms later, under 2300, so the activity finishes, while one at
				// 13000 ms would show the toast again.
				if (event.getEventTime() - lastBackTime < 2300) {
					finish();
				} else {
					Toast.makeText(this,
							getString(R.string.exit_tip), Toast.LENGTH_SHORT)
							.show();
					lastBackTime = event.getEventTime();
				}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	protected void onDestroy() {
		LogUtils.i("startChat", "onDestroy");

		//取消注册消息
		NotificationCenter.defaultCenter().unsubscribe(DialPadStateEvent.class,this);
		NotificationCenter.defaultCenter().unsubscribe(TabSwitchEvent.class,this);
		// Clearing the static guide view stops it from outliving this activity's view hierarchy.
		tipView = null;
		super.onDestroy();
	}


	
}
