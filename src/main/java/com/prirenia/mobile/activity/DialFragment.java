/*
 * Must be nested in a DialFragmentContainer, which owns the typed number. Key taps play an
 * optional DTMF tone and pass the key text up, and delete, call and contact buttons forward to the
 * container. filterContact refreshes the matches and the area line for a given number. A
 * DialPadStateEvent shows or hides the pad, and the subscription, ad view and tone generator live
 * from onCreateView to onDestroyView.
 */
package com.prirenia.mobile.activity;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.deyx.framework.notification.NotificationCenter;
import com.deyx.framework.notification.Subscriber;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirenia.mobile.adapter.ContactAdapter;
import com.prirenia.mobile.app.ADManager;
import com.prirenia.mobile.app.ContactManager;
import com.prirenia.mobile.app.LocatHelper;
import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.mobile.base.BaseFragment;
import com.prirenia.mobile.data.ContactBean;
import com.prirenia.mobile.data.DialPadStateEvent;
import com.prirenia.mobile.view.AdsViewFliper;
import com.prirenia.yunxin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 拨号盘：按键通过父 fragment DialFragmentContainer 修改号码，输入时列出 T9 匹配的联系人。
 */
public class DialFragment extends BaseFragment {
	/**
	 * Twelve keys whose visible text (a digit, * or #) is passed to the container and mapped to a
	 * tone.
	 */
	private static final int[] KEY_IDS = {R.id.dial_0, R.id.dial_1, R.id.dial_2, R.id.dial_3, R.id.dial_4,
			R.id.dial_5, R.id.dial_6, R.id.dial_7, R.id.dial_8, R.id.dial_9, R.id.dial_star, R.id.dial_pound};
	private DialFragmentContainer mContainer;
	private ContactAdapter mContactAdapter;
	private List<ContactBean> mListFilter = new ArrayList<ContactBean>();
	private AdsViewFliper mAdsView;
	private View mDialPad;
	private ImageView mKeyboardBg;
	private ToneGenerator mToneGenerator;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View group = inflater.inflate(R.layout.fragment_dial, null);
		// This cast fails if the fragment is not nested inside a DialFragmentContainer.
		mContainer = (DialFragmentContainer) getParentFragment();
		mContactAdapter = new ContactAdapter();
		((ListView) group.findViewById(R.id.lv_dial_contact)).setAdapter(mContactAdapter);
		View adContainer = group.findViewById(R.id.fl_dial_ad);
		mAdsView = (AdsViewFliper) group.findViewById(R.id.vf_dial_ads);
		mAdsView.initad(ADManager.PAGE_TAB_DIAL, getActivity(), adContainer);
		mDialPad = group.findViewById(R.id.ll_dial_pad);
		mKeyboardBg = (ImageView) group.findViewById(R.id.iv_keyboard_bg);
		for (int id : KEY_IDS) {
			group.findViewById(id).setOnClickListener(keyListener);
		}
		group.findViewById(R.id.dial_delete).setOnClickListener(this);
		// Long-pressing delete clears the whole number, and returning true keeps the plain click
		// from also firing.
		group.findViewById(R.id.dial_delete).setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mContainer.clearInput();
				return true;
			}
		});
		group.findViewById(R.id.dial_call).setOnClickListener(this);
		group.findViewById(R.id.dial_new_contact).setOnClickListener(this);
		group.findViewById(R.id.dial_old_contact).setOnClickListener(this);
		// Paired with the unsubscribe in onDestroyView, so pad events still queued after the view
		// is gone are dropped by NotificationCenter's recheck.
		NotificationCenter.defaultCenter().subscriber(DialPadStateEvent.class, padStateSubscriber);
		return group;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 键盘背景可能在设置页被修改
		String bg = OtherConfApp.getKeyBoardBg(getActivity());
		if (!TextUtils.isEmpty(bg)) {
			// This runs on every resume. An empty setting leaves the current background in place.
			ImageLoader.getInstance().displayImage(bg, mKeyboardBg);
		}
	}

	@Override
	public void onDestroyView() {
		NotificationCenter.defaultCenter().unsubscribe(DialPadStateEvent.class, padStateSubscriber);
		mAdsView.onDestroy();
		if (mToneGenerator != null) {
			// Released here and set to null, so that a new view recreates it lazily on the next
			// key tap.
			mToneGenerator.release();
			mToneGenerator = null;
		}
		super.onDestroyView();
	}

	private Subscriber<DialPadStateEvent> padStateSubscriber = new Subscriber<DialPadStateEvent>() {
		@Override
		public void onEvent(DialPadStateEvent event) {
			mDialPad.setVisibility(event.dialpadState ? View.VISIBLE : View.GONE);
		}
	};

	private View.OnClickListener keyListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String key = ((TextView) v).getText().toString();
			if (OtherConfApp.getIsToneOpen(getActivity())) {
				if (mToneGenerator == null) {
					// Created only on the first tone, at volume 80 on the DTMF stream.
					mToneGenerator = new ToneGenerator(AudioManager.STREAM_DTMF, 80);
				}
				// TONE_DTMF_0..9 are 0..9, then * and #
				int tone = "*".equals(key) ? ToneGenerator.TONE_DTMF_S
						: "#".equals(key) ? ToneGenerator.TONE_DTMF_P : ToneGenerator.TONE_DTMF_0 + Integer.parseInt(key);
				mToneGenerator.startTone(tone, 150);
			}
			mContainer.setInputText(key);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dial_delete:
				mContainer.deleteInput();
				break;
			case R.id.dial_call:
				// The current match list goes along with the call request.
				mContainer.dialPhone(mListFilter);
				break;
			case R.id.dial_new_contact:
				mContainer.addNewContact();
				break;
			case R.id.dial_old_contact:
				mContainer.addOldContact();
				break;
			default:
				break;
		}
	}

	/**
	 * T9 搜索联系人；号码为空时清空匹配。找到匹配时父 fragment 隐藏归属地。
	 */
	public void filterContact(String digits) {
		// Empty digits are passed to t9Search as null, and a null result leaves the match list
		// empty.
		List<ContactBean> result = ContactManager.getInstance().t9Search(TextUtils.isEmpty(digits) ? null : digits);
		mListFilter.clear();
		if (result != null) {
			mListFilter.addAll(result);
		}
		mContactAdapter.setSearchMode(digits);
		mContactAdapter.onDataChanged(mListFilter);
		// The area lookup runs even when contacts match; the first argument tells the container
		// whether any did.
		mContainer.setTvArea(!mListFilter.isEmpty(), LocatHelper.getInstance().queryCityForMobile(digits));
	}

	public void setBannerVisible(boolean visible) {
		mAdsView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
