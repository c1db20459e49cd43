/*
 * Runs a two-step phone registration: the first panel takes a phone number and an invite code and
 * asks the server for an SMS code, and the second takes that code and a password and submits the
 * account. getCode sends RegCodeProtocol. On a zero result while the first panel shows, it swaps
 * to the second panel and starts listening for SMS. reg validates the fields and sends
 * RegSubmitProtocol; on success it stores the account, adds the SIP account and opens the main
 * tabs. The shared handler drives the timer runnable that disables the resend button while it
 * counts down, and back from the second panel returns to the first instead of closing.
 */
package com.prirenia.mobile.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.deyx.framework.app.AppConfigure;
import com.deyx.framework.network.http.IProviderCallback;
import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.mobile.app.SipManager;
import com.prirenia.mobile.app.UEManager;
import com.prirenia.mobile.app.UserConfApp;
import com.prirenia.mobile.protocol.RegCodeProtocol;
import com.prirenia.mobile.protocol.RegSubmitProtocol;
import com.prirenia.mobile.protocol.pojo.BasePojo;
import com.prirenia.mobile.protocol.pojo.RegUidPojo;
import com.prirenia.mobile.util.PhoneUtil;
import com.prirenia.mobile.util.SystemUtil;
import com.prirenia.mobile.view.CustomDialog;
import com.prirenia.yunxin.R;

public class RegistActivity extends BaseCActivity
{

	private TextView tvGetCode, tvRegNext;

	/**
	 * etInvite is sent as typed in both requests, and no check here rejects it when it is blank.
	 */
	private EditText etPhone, etCode, etPwd, etInvite;

	/**
	 * llReg is the phone panel and llRegCode the code-and-password panel; getCode's success and
	 * onBackPressed switch between them.
	 */
	private View llReg, llRegCode;

	private Handler handler;

	private View vCodeTip;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		// Prefers the phone saved for the account and falls back to the device's own number when
		// none is stored.
		String phone = UserConfApp.getPhone(this);
		if (TextUtils.isEmpty(phone))
			phone = PhoneUtil.getDevicePhone();
		// tvRegNext is looked up and the watcher attached before setText, because the watcher's
		// onTextChanged reads tvRegNext; a prefilled 11-character number therefore enables the
		// next button at once.
		tvRegNext = (TextView) findViewById(R.id.tv_reg_next);
		etPhone = (EditText) findViewById(R.id.et_reg_phone);
		etPhone.addTextChangedListener(watcher);
		etPhone.setText(phone);
		etInvite = (EditText) findViewById(R.id.et_reg_invite);
		etCode = (EditText) findViewById(R.id.et_reg_code);
		etPwd = (EditText) findViewById(R.id.et_reg_pwd);
		tvGetCode = (TextView) findViewById(R.id.tv_reg_code);

		llReg = findViewById(R.id.ll_reg1);
		llRegCode = findViewById(R.id.ll_reg2);
		vCodeTip = findViewById(R.id.tv_code_tip);
		tvGetCode.setOnClickListener(this);
		tvRegNext.setOnClickListener(this);
		findViewById(R.id.tv_reg_invite).setOnClickListener(this);
		findViewById(R.id.tv_reg).setOnClickListener(this);
		findViewById(R.id.iv_title_left).setOnClickListener(this);
		// The toggle starts selected to match the plain-text transformation set below, so the
		// password is visible until the user taps it.
		View v = findViewById(R.id.tv_show_pwd);
		v.setOnClickListener(this);
		v.setSelected(true);
		etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		// Created last; timer posts itself to this handler and onDestroy clears it.
		handler = new Handler();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Removing pending runs keeps timer from touching the views of a destroyed activity.
		handler.removeCallbacks(timer);
		handler = null;
	}

	@Override
	public void onBackPressed()
	{
		// On the code panel, back returns to the phone panel and hides the tip instead of leaving
		// the activity.
		if (llRegCode.getVisibility() == View.VISIBLE)
		{
			llReg.setVisibility(View.VISIBLE);
			llRegCode.setVisibility(View.GONE);
			vCodeTip.setVisibility(View.GONE);
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_title_left:
			onBackPressed();

			break;
		case R.id.tv_show_pwd:
			// Selected means visible: HideReturnsTransformationMethod shows the text and
			// PasswordTransformationMethod masks it.
			v.setSelected(!v.isSelected());
			if (v.isSelected())
				etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			else
				etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			
			break;
		case R.id.tv_reg:
			reg();

			break;
		case R.id.tv_reg_invite:
			// Shows the preset invite string in a dialog; when the listener reports button index
			// 1, the same string is copied into the invite field, and any other index leaves it
			// unchanged.
			CustomDialog dialog = new CustomDialog(this);

			TextView tv = new TextView(this);
			tv.setPadding(0, (int) getResources().getDimension(R.dimen.dimen_40dip), 0,
					(int) getResources().getDimension(R.dimen.dimen_50dip));
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(22);
			tv.setTextColor(Color.parseColor("#DE282B"));
			tv.setText(R.string.reg_invite_phone_de);
			dialog.setmidconView(tv);
			dialog.setTitle(R.string.reg_invite_ti);
			dialog.setCancelButton(R.string.com_cancel);
			dialog.setOtherButtons(new int[] { R.string.com_ok });
			dialog.setListener(new CustomDialog.ActionListener()
			{
				@Override
				public void onClick(CustomDialog dialog, int buttonIndex)
				{
					if (buttonIndex == 1)
					{
						etInvite.setText(R.string.reg_invite_phone_de);
					}
				}
			});
			dialog.show();
			break;
		case R.id.tv_reg_next:
			// Only an empty phone is rejected here; the 11-character rule lives in the watcher,
			// which enables or disables this button.
			if (etPhone.length() == 0)
			{
				showToast(R.string.reg_phone);
				etPhone.requestFocus();
			}
			else
			{
				getCode();
			}

			break;
		case R.id.tv_reg_code:
			// Resend from the code panel skips the empty check and reuses whatever the phone field
			// holds now.
			getCode();

			break;
		}
	}

	@Override
	protected void onSmsReceiver(String code)
	{
		// Puts the code passed to this override into the code field, where the user can still edit
		// it before submitting.
		etCode.setText(code);
	}

	private void getCode()
	{

		// The dialog goes into the inherited loadingDialog field, which each callback below
		// dismisses before it handles the result.
		loadingDialog = SystemUtil.createLoadingDialog(this, getString(R.string.getvcode));

		loadingDialog.show();

		UEManager.onHttpEvent("registcode");

		new RegCodeProtocol(etPhone.getText().toString(), etInvite.getText().toString(),
				new IProviderCallback<BasePojo>()
				{

					@Override
					public void onCancel()
					{

						if (loadingDialog != null && loadingDialog.isShowing())
						{
							loadingDialog.dismiss();
							loadingDialog.cancel();
						}
						UEManager.onEventEnd("registcode", "cancel");

					}

					@Override
					public void onFailed(int code, String msg, Object extra)
					{

						if (loadingDialog != null && loadingDialog.isShowing())
						{
							loadingDialog.dismiss();
							loadingDialog.cancel();
						}

						// Code -6 gets the network-error toast, and every other failure code gets
						// the generic request-error toast.
						if (code == -6)
						{
							// 网络异常
							showToast(R.string.net_error);
						}
						else
						{
							showToast(R.string.net_request_err);
						}

						UEManager.onEventEnd("registcode", "fail");

					}

					@Override
					public void onSuccess(BasePojo obj)
					{

						if (loadingDialog != null && loadingDialog.isShowing())
						{
							loadingDialog.dismiss();
							loadingDialog.cancel();
						}

						// The countdown starts on every successful response, even when the server
						// returns a nonzero code; a countdown already running starts over instead of
						// running twice. After onDestroy there is no handler and no countdown.
						if (handler != null)
						{
							handler.removeCallbacks(timer);
							handler.post(timer);
						}

						String reason = null;
						if (obj != null)
						{
							if (obj.code == 0)
							{

								// Panels switch and the SMS listener is added only while the phone
								// panel shows, so a resend from the code panel neither swaps views
								// again nor calls addSmsListener again.
								if (llReg.getVisibility() == View.VISIBLE)
								{
									llReg.setVisibility(View.GONE);
									llRegCode.setVisibility(View.VISIBLE);
									vCodeTip.setVisibility(View.VISIBLE);
									addSmsListener();
								}

							}

							// An empty server message becomes null, so the toast below gets text
							// only when the server sent some.
							if (TextUtils.isEmpty(obj.msg))
							{
								reason = null;
							}
							else
							{
								reason = obj.msg;
							}

							// The server's numeric code itself is recorded as the event result.
							UEManager.onEventEnd("registcode", obj.code);
						}
						else
						{
							showToast(R.string.net_request_err);

							UEManager.onEventEnd("registcode", "null");
						}

						showToast(reason);

					}
				}).send();

	}

	private void reg()
	{
		// Checks run in order and stop at the first problem: missing code, then missing password,
		// then a password under 6 characters. For example, a 5-character password gets
		// login_pwd_pro1 and focus moves to the password field.
		if (etCode.length() == 0)
		{
			showToast(R.string.reg_code);
			etCode.requestFocus();
		}
		else if (etPwd.length() == 0)
		{
			showToast(R.string.reg_pwd);
			etPwd.requestFocus();
		}
		else if (etPwd.length() < 6)
		{
			showToast(R.string.login_pwd_pro1);
			etPwd.requestFocus();
		}

		else
		{
			loadingDialog = SystemUtil.createLoadingDialog(this, getString(R.string.logining));

			loadingDialog.show();

			UEManager.onHttpEvent("regist8");

			// The arguments are phone, password, invite and code, read from the fields at send
			// time.
			new RegSubmitProtocol(etPhone.getText().toString(), etPwd.getText().toString(), etInvite.getText().toString(),
					etCode.getText().toString(), new IProviderCallback<RegUidPojo>()
					{

						@Override
						public void onCancel()
						{

							if (loadingDialog != null && loadingDialog.isShowing())
							{
								loadingDialog.dismiss();
								loadingDialog.cancel();
							}
							UEManager.onEventEnd("regist8", "cancel");

						}

						@Override
						public void onFailed(int code, String msg, Object extra)
						{

							if (loadingDialog != null && loadingDialog.isShowing())
							{
								loadingDialog.dismiss();
								loadingDialog.cancel();
							}

							if (code == -6)
							{
								// 网络异常
								showToast(R.string.net_error);
							}
							else
							{
								showToast(R.string.net_request_err);
							}

							UEManager.onEventEnd("regist8", "fail");

						}

						@Override
						public void onSuccess(RegUidPojo obj)
						{

							if (loadingDialog != null && loadingDialog.isShowing())
							{
								loadingDialog.dismiss();
								loadingDialog.cancel();
							}
							try
							{
								if (obj != null)
								{
									if (obj.code == 0)
									{
										// saveAccount receives the phone number for both of its
										// first two arguments, followed by the typed password.
										UserConfApp.saveAccount(RegistActivity.this, etPhone.getText().toString(), etPhone.getText()
												.toString(), etPwd.getText().toString());
										SystemUtil.acquireWakeLock();
										OtherConfApp.saveIsFast(RegistActivity.this, false);
										UserConfApp.setAccountValid(RegistActivity.this, true);
										SipManager.AddSipAccount(AppConfigure.getAppContext());
										UserConfApp.setImid(RegistActivity.this, obj.imid);
										// The main tabs open and this activity finishes only on
										// code 0; the server message is toasted for either
										// outcome.
										gotoActivity(MainTabActivity.class);

										OtherConfApp.moneyPojo = null;
										OtherConfApp.switchLogin = true;
										RegistActivity.this.finish();
									}

									showToast(obj.msg);
									UEManager.onEventEnd("regist8", obj.code);
								}
								else
								{
									showToast(getString(R.string.net_request_err));

									UEManager.onEventEnd("regist8", "null");
								}
							}
							catch (Exception e)
							{
								// Any exception thrown while storing the account or switching
								// screens ends in the generic request-error toast.
								showToast(getString(R.string.net_request_err));
							}

						}
					}).send();

		}
	}

	/**
	 * Seconds left on the resend button; it is set back to 60 only when the countdown reaches 1.
	 */
	private int time = 60;

	// Counts down the resend button once per second
	private Runnable timer = new Runnable()
	{
		public void run()
		{
			// Starting from 60, the first run shows 59 and each run one second later shows one
			// less. The run that finds 1 re-enables the button and does not repost, about 59
			// seconds after the first run.
			if (time == 1)
			{
				time = 60;
				tvGetCode.setEnabled(true);
				tvGetCode.setText(R.string.reg_get_code);
				handler.removeCallbacks(this);
			}
			else
			{
				time--;
				tvGetCode.setEnabled(false);
				tvGetCode.setText(String.format(getString(R.string.reg_get_code2), "" + time));
				handler.postDelayed(this, 1000);
			}
		}

	};

	/**
	 * Enables the next button only when the phone field holds exactly 11 characters, so 10 or 12
	 * disable it.
	 */
	TextWatcher watcher = new TextWatcher()
	{

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			tvRegNext.setEnabled(etPhone.length() == 11);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void afterTextChanged(Editable s)
		{

		}
	};

}
