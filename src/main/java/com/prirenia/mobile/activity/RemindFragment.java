/*
 * Hosts two reminder pages in a pager, a NotRemindFragment at index 0 and a RemindPageFragment at
 * index 1, switched by two title tabs whose selected states follow the chosen page. The view is
 * built once and reused. A receiver registered in onCreateView and removed in onDestroyView lets a
 * broadcast reload page 0 through refreshPage.
 */
package com.prirenia.mobile.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenia.mobile.adapter.SimpleViewPagerAdapter;
import com.prirenia.mobile.base.BasePageFragment;
import com.prirenia.mobile.view.CustomViewPager;
import com.prirenia.yunxin.R;

public class RemindFragment extends BasePageFragment
{

	private View rootView;

	private CustomViewPager viewpager;

	/**
	 * Filled once in onCreateView and handed to the adapter; index 0 is the page that refreshPage
	 * reloads.
	 */
	private Fragment[] page = new Fragment[2];

	private LinearLayout ll_title;

	private TextView tvNotRemind, tvHadRemind;

	/**
	 * MessageReceiver broadcasts this when a reminder notification is shown: the pending page reloads.
	 */
	private BroadcastReceiver updateReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			refreshPage();
		}
	};

	@Override
	public void fetchData()
	{

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		// On a later call the cached view is detached from its old parent so it can be returned
		// again; inflating only when none exists keeps the pages and the adapter from being
		// rebuilt.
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
			rootView = inflater.inflate(R.layout.fragment_remind, null);
			viewpager = (CustomViewPager) rootView.findViewById(R.id.viewpager);

			ll_title = (LinearLayout) rootView.findViewById(R.id.v_meetcall);

			tvNotRemind = (TextView) rootView.findViewById(R.id.tv_calllog);
			tvHadRemind = (TextView) rootView.findViewById(R.id.tv_contact);

			ll_title.setSelected(true);
			tvNotRemind.setSelected(true);
			tvHadRemind.setSelected(false);

			tvNotRemind.setOnClickListener(this);
			tvHadRemind.setOnClickListener(this);

			page[0] = new NotRemindFragment();
			page[1] = new RemindPageFragment();

			SimpleViewPagerAdapter adapter = new SimpleViewPagerAdapter(getChildFragmentManager(), page);

			viewpager.setAdapter(adapter);
		}
		// Registered on every onCreateView, including when the cached view is reused, and balanced
		// by the unregister in onDestroyView.
		getActivity().registerReceiver(updateReceiver, new IntentFilter("com.prirenia.yunxin.activity.UPDATE_LISTVIEW"));

		return rootView;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		getActivity().unregisterReceiver(updateReceiver);
	}

	@Override
	public void onClick(View view)
	{

		switch (view.getId())
		{
		// Choosing tab 0 also marks the title container selected, and choosing tab 1 clears it.
		case R.id.tv_calllog:
			ll_title.setSelected(true);
			tvNotRemind.setSelected(true);
			tvHadRemind.setSelected(false);

			viewpager.setCurrentItem(0);
			break;
		case R.id.tv_contact:
			ll_title.setSelected(false);

			tvNotRemind.setSelected(false);
			tvHadRemind.setSelected(true);
			viewpager.setCurrentItem(1);
			break;
		}
	};

	/**
	 * Reloads only page 0. It requires onCreateView to have run, because page[0] is filled there; a page
	 * the pager has not attached yet loads when it is first shown.
	 */
	public void refreshPage()
	{
		if (page[0].isAdded()) {
			((NotRemindFragment) page[0]).fetchData();
		}
	}

}
