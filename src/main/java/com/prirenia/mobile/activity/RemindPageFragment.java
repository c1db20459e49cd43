/*
 * Shows a pull-to-refresh list of reminders fetched with GetRemindProtocol. A pull and fetchData
 * both call getList, which shows a loading dialog and sends the stored uid and password. On a zero
 * result it replaces the contents of list, the same object the adapter reads. The inflated view is
 * cached and reused across onCreateView calls.
 */
package com.prirenia.mobile.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.deyx.framework.network.http.IProviderCallback;
import com.prirenia.mobile.adapter.RemindLogAdapter;
import com.prirenia.mobile.app.UserConfApp;
import com.prirenia.mobile.base.BasePageFragment;
import com.prirenia.mobile.data.RemindList;
import com.prirenia.mobile.protocol.GetRemindProtocol;
import com.prirenia.mobile.util.SystemUtil;
import com.prirenia.mobile.util.ToastUtils;
import com.prirenia.mobile.view.PullToRefreshView;
import com.prirenia.yunxin.R;

import java.util.ArrayList;
import java.util.List;

public class RemindPageFragment extends BasePageFragment
{

	/**
	 * Owned here and shared with the adapter; it is cleared and refilled in place so the adapter's
	 * reference stays current.
	 */
	private List<RemindList.DataBean> list = new ArrayList<>();

	private RemindLogAdapter adapter;

	private View rootView;

	private PullToRefreshView mPullToRefreshView;

	private PullToRefreshView.OnRefreshListener mOnRefreshListener = new PullToRefreshView.OnRefreshListener()
	{
		@Override
		public void onRefresh()
		{

			getList();

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		// Reuses the first inflated view after detaching it from its previous parent, so the
		// adapter and the refresh listener are set only once.
		if (rootView != null)
		{
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
			{
				parent.removeView(rootView);
			}
		}
		else
		{
			rootView = inflater.inflate(R.layout.fragment_page_not_remind, null);

			ListView listView = (ListView) rootView.findViewById(R.id.listview);
			listView.setDividerHeight(1);
			listView.setDivider(new ColorDrawable(Color.GRAY));

			mPullToRefreshView = (PullToRefreshView) rootView.findViewById(R.id.pull_to_refresh);
			mPullToRefreshView.setOnRefreshListener(mOnRefreshListener);

			adapter = new RemindLogAdapter(getContext(), list);
			listView.setAdapter(adapter);
		}

		return rootView;
	}

	@Override
	public void fetchData()
	{
		getList();
	}

	private void getList()
	{
		loadingDialog = SystemUtil.createLoadingDialog(getContext(), getString(R.string.loading_data));

		loadingDialog.show();

		new GetRemindProtocol(
				UserConfApp.getUid(getContext()),
				UserConfApp.getPwd(getContext()),
				"y",
				new IProviderCallback<RemindList>()
				{
					@Override
					public void onCancel()
					{
						// Each outcome stops the pull spinner and dismisses the dialog, so neither
						// stays up after a cancel, failure or success.
						mPullToRefreshView.setRefreshing(false);
						if (loadingDialog != null && loadingDialog.isShowing())
						{
							loadingDialog.dismiss();
							loadingDialog.cancel();
						}
					}

					@Override
					public void onFailed(int code, String msg, Object extra)
					{

						mPullToRefreshView.setRefreshing(false);
						if (loadingDialog != null && loadingDialog.isShowing())
						{
							loadingDialog.dismiss();
							loadingDialog.cancel();
						}

					}

					@Override
					public void onSuccess(RemindList obj)
					{
						mPullToRefreshView.setRefreshing(false);
						if (loadingDialog != null && loadingDialog.isShowing())
						{
							loadingDialog.dismiss();
							loadingDialog.cancel();
						}

						// A nonzero code leaves the current rows as they were and toasts the
						// server message.
						if (obj.code == 0)
						{
							// Clearing before addAll makes each refresh replace the rows rather
							// than append, so repeated pulls never duplicate them.
							list.clear();

							list.addAll(obj.data);

							adapter.notifyDataSetChanged();
						}
						else
						{

							ToastUtils.showShort(getContext(), obj.msg);
						}

					}

				}).send();
	}
}
