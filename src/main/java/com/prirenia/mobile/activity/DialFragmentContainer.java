/*
 * Hosts a dial-pad fragment and a call-log fragment in one container, switches between them, and
 * owns the number field that both the pad and dialing read. onCreateView creates both children
 * once and adds them, with the log hidden. Tab clicks and showDialFragment then hide both, show
 * one, and keep the two tab labels and the meet-call view selected in step; only clicks also tell
 * MainTabActivity through changeTabTv. setInputText, deleteInput and clearInput rewrite the field,
 * and each rewrite fires the text watcher, which passes the space-free digits to
 * DialFragment.filterContact and switches the banner and area label. dialPhone validates those
 * digits before opening CallWaitActivity.
 */
package com.prirenia.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prirenia.mobile.app.ContactManager;
import com.prirenia.mobile.base.BaseFragment;
import com.prirenia.mobile.data.ContactBean;
import com.prirenia.mobile.util.Constant;
import com.prirenia.mobile.util.LogUtils;
import com.prirenia.mobile.util.PhoneUtil;
import com.prirenia.mobile.util.SystemUtil;
import com.prirenia.yunxin.R;

import java.util.List;

public class DialFragmentContainer extends BaseFragment {
	/**
	 * Set in initData by casting getActivity(), so this fragment only works inside a
	 * MainTabActivity; any other host fails there with a ClassCastException.
	 */
	private MainTabActivity mActivity;
	private DialFragment mDialFragment;
	private DialLogFragment mRecordFragment;
	private TextView mDial;
	private TextView mCalllog;
	private EditText etCallNumber;
	/**
	 * Index 0 is the dial pad and index 1 the call log; showFragment indexes this array directly,
	 * so only 0 and 1 are valid.
	 */
	private Fragment[] mFragments;
	private TextView tvArea;
	private View vMeetCall;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View group = inflater.inflate(R.layout.fragment_dial_container, null);
		// initData must run before initView, because initView adds the fragments it creates;
		// initListener must run last, because it needs the views that initView finds.
		initData();
		initView(group);
		initListener();
		return group;
	}

	private void initData() {
		mDialFragment = new DialFragment();
		mRecordFragment = new DialLogFragment();
		mFragments = new Fragment[]{mDialFragment, mRecordFragment};
		mActivity = (MainTabActivity) getActivity();
	}

	private void initView(View group) {
		etCallNumber = (EditText) group.findViewById(R.id.et_call_num);
		// With the cursor hidden and input type TYPE_NULL, the system keyboard does not open for
		// this field; text arrives only through this class's setText calls.
		etCallNumber.setCursorVisible(false);
		etCallNumber.setInputType(InputType.TYPE_NULL);
		
		vMeetCall = group.findViewById(R.id.v_meetcall);
		vMeetCall.setSelected(true);
		// tv_calllog selects fragment 0, the dial pad; tv_contact the call log.
		mDial = (TextView) group.findViewById(R.id.tv_calllog);
		mCalllog = (TextView) group.findViewById(R.id.tv_contact);
		mDial.setSelected(true);
		mCalllog.setSelected(false);

		tvArea = (TextView) group.findViewById(R.id.tv_area_dial);
		// Both children are added once, and the log starts hidden, so later switches only hide and
		// show without recreating them. commitAllowingStateLoss lets the commit run even after
		// state has been saved.
		getChildFragmentManager().beginTransaction().add(R.id.dial_contianer, mFragments[0]).add(R.id.dial_contianer, mFragments[1])
				.hide(mFragments[1]).show(mFragments[0]).commitAllowingStateLoss();
	}

	private void initListener() {
		mDial.setOnClickListener(this);
		mCalllog.setOnClickListener(this);
		etCallNumber.addTextChangedListener(watcher);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_calllog :
				showFragment(0);
				mActivity.changeTabTv(0);
				vMeetCall.setSelected(true);
				mDial.setSelected(true);
				mCalllog.setSelected(false);
				break;

			case R.id.tv_contact :
				showFragment(1);
				mActivity.changeTabTv(1);
				vMeetCall.setSelected(false);
				mDial.setSelected(false);
				mCalllog.setSelected(true);
				break;

			default :
				break;
		}
	}

	private void showFragment(int which) {
		FragmentManager childFragmentManager = getChildFragmentManager();
		// Hiding both before showing the chosen one means the previously visible fragment need not
		// be tracked; any index other than 0 or 1 throws ArrayIndexOutOfBoundsException.
		childFragmentManager.beginTransaction().hide(mFragments[0]).hide(mFragments[1]).show(mFragments[which]).commitAllowingStateLoss();
	}

	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Reads the whole field rather than s and strips the spaces that phoneSubsection
			// inserts, so filterContact always receives bare digits.
			String callNum = etCallNumber.getText().toString().replaceAll(" ", "");
			LogUtils.d("callNum","callNum: "+callNum);
			mDialFragment.filterContact(callNum);
			// Moves the caret back to the end, because setText from setInputText or deleteInput
			// would otherwise leave it elsewhere.
			etCallNumber.setSelection(etCallNumber.length());
			try {
				// For this class's setText calls, which replace the whole text, count is the new
				// full length, so it is 0 only when the field becomes empty. Deleting "12" down to
				// "1" gives count 1 and keeps the banner hidden; clearInput gives count 0 and
				// restores it.
				if (count == 0) {
					vMeetCall.setVisibility(View.VISIBLE);
					tvArea.setText("");
					tvArea.setVisibility(View.INVISIBLE);
					mDialFragment.setBannerVisible(true);
				} else {
					vMeetCall.setVisibility(View.GONE);
					mDialFragment.setBannerVisible(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	public void setInputText(String cnum) {
		// Appends cnum to the current digits and reformats the whole string. For example, a field
		// holding digits "1380013" with cnum "8" becomes phoneSubsection("13800138").
		String number = etCallNumber.getText().toString().replaceAll(" ", "");
		etCallNumber.setText(PhoneUtil.phoneSubsection(number + cnum));
	}

	public void setTvArea(boolean filter, String areaStr) {
		if (filter) {
			tvArea.setVisibility(View.INVISIBLE);
		} else {
			tvArea.setVisibility(View.VISIBLE);
			tvArea.setText(areaStr);
		}
	}

	public void addNewContact() {
		// The number is taken without spaces; an empty field passes "" to ContactManager.
		String phone = etCallNumber.getText().toString().replaceAll(" ", "");
		ContactManager.addNewContact(getActivity(), phone, "");
	}

	public void addOldContact() {
		String phone = etCallNumber.getText().toString().replaceAll(" ", "");
		ContactManager.addOldContact(getContext(), phone);
	}

	/**
	 * 删除输入
	 */
	public void deleteInput() {
		String number = etCallNumber.getText().toString().replaceAll(" ", "");
		int length = number.length();
		// An empty field is left alone; otherwise the last digit is dropped and the rest is
		// reformatted, e.g. "12345" becomes phoneSubsection("1234").
		if (length > 0) {
			String temp = number.substring(0, length - 1);
			etCallNumber.setText(PhoneUtil.phoneSubsection(temp));
		}
	}

	public void dialPhone(List<ContactBean> mListFilter) {
		String callNum = etCallNumber.getText().toString().replaceAll(" ", "");
		// The checks run in order, and the first failure shows its toast and stops. For example,
		// "12345" gets short_num; "10089" skips both length and mobile checks, then needs only a
		// network.
		if (callNum.length() < 7 && !"10089".equals(callNum)) {
			showToast(getString(R.string.short_num));
		} else if (callNum.startsWith("1") && !PhoneUtil.isMobilePhone(callNum) && !"10089".equals(callNum)) {
			showToast(getString(R.string.tip_errormobile));
		} else if (callNum.startsWith("0") && !PhoneUtil.isLocalPhone(callNum)) {
			showToast(getString(R.string.tip_errorphone));
		} else if (!SystemUtil.isNetworkAvailable()) {
			showToast(getString(R.string.net_error));
		} else {
			Intent intent = new Intent(getActivity(), CallWaitActivity.class);
			// Passes the contact only when exactly one filtered contact has this exact number;
			// otherwise it passes the raw digits, under the extra keys CallWaitActivity reads.
			if (mListFilter != null && mListFilter.size() == 1 && callNum.equals(mListFilter.get(0).mContactPhoneNumber)) {
				intent.putExtra(Constant.EXTRA_CONTACT, mListFilter.get(0));
			} else {
				intent.putExtra(Constant.EXTRA_PHONE, callNum);
			}
			gotoActivity(intent);
		}
	}

	/**
	 * 清空输入
	 */
	public void clearInput() {
		etCallNumber.setText("");
	}

	/**
	 * Does the same switching as the tab clicks, but without calling mActivity.changeTabTv.
	 */
	public void showDialFragment(boolean showDial) {
		if (showDial) {
			showFragment(0);
			vMeetCall.setSelected(true);
			mDial.setSelected(true);
			mCalllog.setSelected(false);
		} else {
			showFragment(1);
			vMeetCall.setSelected(false);
			mDial.setSelected(false);
			mCalllog.setSelected(true);
		}
	}

}
