/*
 * Settings screen for dialing: six toggles backed by OtherConfApp preferences, a locale-code row,
 * and rows that open the keyboard voice and background screens. Five toggles save their value
 * locally as soon as they change. The media (dial-show) toggle instead sends SwitchProtocol to the
 * server, and the stored status changes only when the reply's code is 0. Each setting can be
 * changed by its button or by tapping its row; the row listener derives the new value from the
 * stored one, not from the button. onResume refreshes the keyboard previews, and the locale code
 * returns through onActivityResult under RESULT_LOCAL.
 */
package com.prirenia.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.deyx.framework.network.http.IProviderCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirenia.mobile.app.LocatHelper;
import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.mobile.app.UEManager;
import com.prirenia.mobile.app.UserConfApp;
import com.prirenia.mobile.protocol.SwitchProtocol;
import com.prirenia.mobile.protocol.pojo.BasePojo;
import com.prirenia.mobile.util.SystemUtil;
import com.prirenia.mobile.util.ToastUtils;
import com.prirenia.mobile.view.togglebutton.ToggleButton;
import com.prirenia.yunxin.R;

public class DialSetActivity extends BaseActivity {
	private ToggleButton mediaToggleButton;
	private ToggleButton displayToggleButton;
	private ToggleButton direct34GToggleButton;
	private ToggleButton wifiToggleButton;
	private ToggleButton autoToggleButton;
	private ToggleButton blackScreenToggleButton;
	private TextView tvCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dial_set);
		// Passes this as the title listener, so the left icon's clicks reach onClick, whose
		// iv_title_left case finishes the activity.
		setTitle(R.string.set_title, R.drawable.ic_back, 0, this);
		View cbDisplay = findViewById(R.id.rlyt_display);
		View cbMedia = findViewById(R.id.rlyt_media);
		View wifi = findViewById(R.id.rlyt_wifi);
		View cb3G = findViewById(R.id.rlyt_3g);
		View autoring = findViewById(R.id.rlyt_autoring);
		View blackScreen = findViewById(R.id.rlyt_blackscreen);
		displayToggleButton = (ToggleButton) findViewById(R.id.toggle_button_display);
		mediaToggleButton = (ToggleButton) findViewById(R.id.toggle_button_media);
		direct34GToggleButton = (ToggleButton) findViewById(R.id.toggle_button_3g);
		wifiToggleButton = (ToggleButton) findViewById(R.id.toggle_button_wifi);
		autoToggleButton = (ToggleButton) findViewById(R.id.toggle_button_autoring);
		blackScreenToggleButton = (ToggleButton) findViewById(R.id.toggle_button_blackscreen);

		// 初始化显示按钮
		toggle(OtherConfApp.getIsDisplay(this), displayToggleButton);
		// The dial-show status is stored as a string, and only "1" counts as on.
		toggle(OtherConfApp.getDialShowStatus(this).equals("1"), mediaToggleButton);
		toggle(OtherConfApp.isDirect34G(this), direct34GToggleButton);
		toggle(OtherConfApp.getIsAutoRing(this), autoToggleButton);
		toggle(OtherConfApp.getIsBlackScreen(this), blackScreenToggleButton);
		toggle(OtherConfApp.getWifiToggleStates(this), wifiToggleButton);

		displayToggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				OtherConfApp.saveIsDisplay(DialSetActivity.this, on);
			}
		});
		mediaToggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				openOff(on);
			}
		});

		direct34GToggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				OtherConfApp.saveIsDirect34G(DialSetActivity.this, on);
			}
		});

		wifiToggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				OtherConfApp.saveWifiToggleStates(DialSetActivity.this, on);
			}
		});
		autoToggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				OtherConfApp.saveIsAutoRing(DialSetActivity.this, on);
			}
		});
		blackScreenToggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				OtherConfApp.saveIsBlackScreen(DialSetActivity.this, on);
			}
		});

		cbDisplay.setOnClickListener(listener);
		cbMedia.setOnClickListener(listener);
		wifi.setOnClickListener(listener);
		cb3G.setOnClickListener(listener);
		autoring.setOnClickListener(listener);
		blackScreen.setOnClickListener(listener);
		tvCode = (TextView) findViewById(R.id.tv_localecode);
		String code = OtherConfApp.getLocationCode(this);
		// A code shorter than 2 characters counts as unset and is looked up from the user's phone
		// number. The label is filled only for codes longer than 2 characters, so a 2-character
		// code such as "10" is not shown, while "010" is.
		if (code.length() < 2) {
			code = LocatHelper.getInstance().queryCodeForMobile(UserConfApp.getPhone(this));
		}
		if (code.length() > 2) {
			tvCode.setText(code);
		}

		// These are assigned here because onResume, which runs after onCreate, writes to them.
		currKeyboardVoice = (TextView) findViewById(R.id.tv_curr_keyboard_voice);
		currKeyboardBg = (ImageView) findViewById(R.id.iv_curr_keyboard_bg);

		findViewById(R.id.rlyt_localecode).setOnClickListener(this);
		findViewById(R.id.rlyt_keyboard_voice).setOnClickListener(this);
		findViewById(R.id.rlyt_keyboard_bg).setOnClickListener(this);
	}

	private void openOff(final boolean on) {
		// The dialog is kept in the inherited loadingDialog field so every callback below can
		// close it.
		loadingDialog = SystemUtil.createLoadingDialog(DialSetActivity.this, getString(R.string.loading_data));
		loadingDialog.show();
		// Sends "1" for on and "0" for off, together with the stored password and uid; the reply
		// arrives through the callback.
		new SwitchProtocol(on ? "1" : "0", UserConfApp.getPwd(DialSetActivity.this), UserConfApp.getUid(DialSetActivity.this),
				new IProviderCallback<BasePojo>() {

					@Override
					public void onSuccess(BasePojo obj) {
						// Every callback closes the dialog the same way; the isShowing check keeps
						// a second close from running.
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
							loadingDialog.cancel();
						}
						String status = OtherConfApp.getDialShowStatus(DialSetActivity.this);
						// On code 0 the stored status is flipped, not set from b. A value other
						// than "0" or "1" is left unchanged. The toggle then shows the stored status.
						if (obj != null && obj.code == 0) {
							if (status.equals("0")) {
								OtherConfApp.saveDialShowStatus(DialSetActivity.this, "1");
							} else if (status.equals("1")) {
								OtherConfApp.saveDialShowStatus(DialSetActivity.this, "0");
							}
						}
						toggle(OtherConfApp.getDialShowStatus(DialSetActivity.this).equals("1"), mediaToggleButton);
						// The server's message is shown whatever the result code; an unreadable reply
						// gets the generic refresh message.
						ToastUtils.showShort(DialSetActivity.this, obj == null ? getString(R.string.refresh_fail) : obj.msg);
					}

					@Override
					public void onFailed(int code, String msg, Object obj) {
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
							loadingDialog.cancel();
						}
						// -6 is reported as a network error; any other failure gets the generic
						// refresh message. The toggle goes back to the stored status.
						toggle(OtherConfApp.getDialShowStatus(DialSetActivity.this).equals("1"), mediaToggleButton);
						if (code == -6) {
							showToast(R.string.net_error);
						} else {
							showToast(R.string.refresh_fail);
						}
					}

					@Override
					public void onCancel() {
						// A cancel only closes the dialog; the toggle is not reset, so it stays
						// where the user moved it.
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
							loadingDialog.cancel();
						}
					}
				}).send();
	}

	/**
	 * Wraps setToggleOn and setToggleOff, printing any exception instead of letting it escape from
	 * a listener or network callback.
	 */
	private void toggle(boolean flag, ToggleButton button) {
		try {
			if (flag) {
				button.setToggleOn();
			} else {
				button.setToggleOff();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The row's own selected state flips on every tap, but the setting values below come
			// from stored preferences, not from this flag.
			v.setSelected(!v.isSelected());
			boolean on;
			switch (v.getId()) {
				case R.id.rlyt_media :
					// The new value is the stored dial-show status inverted, not the button's current
					// state. The button is moved, then the server is asked as the toggle itself does.
					on = !OtherConfApp.getDialShowStatus(DialSetActivity.this).equals("1");
					toggle(on, mediaToggleButton);
					openOff(on);
					UEManager.onClickEvent("waitring", on);
					break;
				case R.id.rlyt_display :
					// Each local row follows the same steps: invert the stored value, move the
					// button, save the new value, then report it to UEManager under the row's tag.
					on = !OtherConfApp.getIsDisplay(DialSetActivity.this);
					toggle(on, displayToggleButton);
					OtherConfApp.saveIsDisplay(DialSetActivity.this, on);
					UEManager.onClickEvent("display", on);
					break;
				case R.id.rlyt_wifi :
					on = !OtherConfApp.getWifiToggleStates(DialSetActivity.this);
					toggle(on, wifiToggleButton);
					OtherConfApp.saveWifiToggleStates(DialSetActivity.this, on);
					UEManager.onClickEvent("wifi_toggle", on);
					break;
				case R.id.rlyt_3g :
					on = !OtherConfApp.isDirect34G(DialSetActivity.this);
					toggle(on, direct34GToggleButton);
					OtherConfApp.saveIsDirect34G(DialSetActivity.this, on);
					UEManager.onClickEvent("3g_4g", on);
					break;
				case R.id.rlyt_autoring :
					on = !OtherConfApp.getIsAutoRing(DialSetActivity.this);
					toggle(on, autoToggleButton);
					OtherConfApp.saveIsAutoRing(DialSetActivity.this, on);
					UEManager.onClickEvent("autoasw", on);
					break;
				case R.id.rlyt_blackscreen :
					on = !OtherConfApp.getIsBlackScreen(DialSetActivity.this);
					toggle(on, blackScreenToggleButton);
					OtherConfApp.saveIsBlackScreen(DialSetActivity.this, on);
					UEManager.onClickEvent("blscreen", on);
					break;
			}

		}
	};

	private TextView currKeyboardVoice;
	private ImageView currKeyboardBg;

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.iv_title_left :
				finish();
				break;
			case R.id.rlyt_keyboard_voice :
				intent = new Intent(this, KeyboardVoiceActivity2.class);
				gotoActivity(intent);
				break;

			case R.id.rlyt_keyboard_bg :
				intent = new Intent(this, KeyboardBgActivity.class);
				gotoActivity(intent);
				break;
			case R.id.rlyt_localecode :
				intent = new Intent(this, ProfileUpdateActivity.class);
				// The current code text goes out as "profile" with profileType 1; the edited value
				// returns in onActivityResult under RESULT_LOCAL.
				intent.putExtra("profile", tvCode.getText());
				intent.putExtra("profileType", 1);
				gotoActivity(intent, RESULT_LOCAL);
				break;
			default :
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only results with RESULT_OK and non-null data are handled, and only RESULT_LOCAL among
		// them; the new code is shown and reported, but not saved by this method.
		if (resultCode == RESULT_OK && data != null)
			switch (requestCode) {
				case RESULT_LOCAL :
					tvCode.setText(data.getStringExtra("profile"));
					UEManager.onClickEvent("localarea", tvCode.getText().toString());
					break;
			}
	}

	/**
	 * Request code for the locale-code edit, matched in onActivityResult.
	 */
	public static final int RESULT_LOCAL = 1;
	public static final int RESULT_DIALCHOOSE = 2;
	public static final int RESULT_HOSTCHOOSE = 3;

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so changes made in KeyboardVoiceActivity2 show on return.
		// When the key tone is off, the balance_no text replaces the voice name.
		if (!OtherConfApp.getIsToneOpen(DialSetActivity.this))
			currKeyboardVoice.setText(R.string.balance_no);
		else {
			currKeyboardVoice.setText(OtherConfApp.getKeyBoardVoice(DialSetActivity.this));
		}
		// The background preview is loaded by ImageLoader from the stored value each time the
		// activity resumes, so a choice made in KeyboardBgActivity appears on return.
		ImageLoader.getInstance().displayImage(OtherConfApp.getKeyBoardBg(this), currKeyboardBg);
	}
}
