/*
 * Lists the call log in a swipe list and opens ContactCallDetailActivity for a tapped entry. The
 * fragment subscribes to CallLogManager in onCreate and unsubscribes in onDestroy. In between,
 * onEvent either redraws the current rows or reloads the whole list from the manager. initView
 * loads the first list when the view is built, after initData has created the adapter it fills.
 */
package com.prirenia.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.deyx.framework.notification.Subscriber;
import com.deyx.framework.util.AndroidUtil;
import com.prirenia.mobile.adapter.CallLogAdapter;
import com.prirenia.mobile.app.CallLogManager;
import com.prirenia.mobile.base.BaseFragment;
import com.prirenia.mobile.data.CallLogData;
import com.prirenia.mobile.data.CallLogEvent;
import com.prirenia.mobile.data.base.BaseEvent;
import com.prirenia.mobile.util.LogUtils;
import com.prirenia.swipelistview.SwipeMenuListView;
import com.prirenia.yunxin.R;

import java.util.List;

public class DialLogFragment extends BaseFragment  implements Subscriber<BaseEvent> {
	private SwipeMenuListView lvCallLog;
	private View mGroup;
	private CallLogAdapter mCallLogAdapter;
	/**
	 * Holds the list last fetched from CallLogManager; it is replaced on each load and on each
	 * call-log event other than 202.
	 */
	private List<CallLogData> mListCallLog = null;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CallLogManager.getInstance().subscriber(this);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mGroup = inflater.inflate(R.layout.dial_record_fragment, null);
		initData();
		initView();
		initListener();
		return mGroup;
	}

	private void initData() {
		mCallLogAdapter = new CallLogAdapter(getActivity());

	}

	private void initView() {
		lvCallLog = (SwipeMenuListView) mGroup.findViewById(R.id.lv_calllog);
		lvCallLog.setAdapter(mCallLogAdapter);
		mListCallLog = CallLogManager.getInstance().getCallLogData();
		// An empty list only refreshes the adapter; a non-empty one is handed over through
		// onDataChanged.
		if (mListCallLog.size() == 0) {
			mCallLogAdapter.notifyDataSetChanged();
		} else {
			mCallLogAdapter.onDataChanged(mListCallLog);
		}
	}

	private void initListener() {
		lvCallLog.setOnItemClickListener(itemClickLisCallLog);
		lvCallLog.setOnTouchListener(onTouchLis);
	}

	AdapterView.OnItemClickListener itemClickLisCallLog = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Any exception from the item lookup or the launch is printed, and the tap is ignored.
			try {
				CallLogData data = mCallLogAdapter.getItem(position);
				Intent intent = new Intent(getActivity(), ContactCallDetailActivity.class);
				// The keys are plain strings rather than Constant values, so a rename here must be
				// matched wherever the detail screen reads them.
				intent.putExtra("extra_calllog_name", data);
				intent.putExtra("extra_calllog_index", position);
				gotoActivity(intent);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	View.OnTouchListener onTouchLis = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (v.getId() == R.id.lv_contact) {
				AndroidUtil.closeKeyBoard(getActivity());
			} else if (v.getId() == R.id.et_search) {
				AndroidUtil.openKeyBoard(getActivity());
			}
			// Returning false leaves the touch unconsumed, so the list still scrolls and delivers
			// item clicks.
			return false;
		}
	};

	@Override
	public void onEvent(BaseEvent event) {
		if (event instanceof CallLogEvent) {
			// 202: call log locations have been resolved
			if(((CallLogEvent) event).eventCode==202){
				LogUtils.i("onChange", "接受通话记录归属地完成通知");
				mCallLogAdapter.notifyDataSetChanged();
			}else{
				// Any other call-log event refetches the whole list and replaces the adapter data,
				// not just a redraw.
				mListCallLog = CallLogManager.getInstance().getCallLogData();
				mCallLogAdapter.onDataChanged(mListCallLog);
			}
			
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// This pairs with the subscribe in onCreate; without it, the manager would keep delivering
		// events to this destroyed fragment.
		CallLogManager.getInstance().unsubscriber(this);
	}
}
