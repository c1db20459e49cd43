/*
 * A page fragment that lists reminders fetched with the "n" filter and reloads them from fetchData
 * and from pull-to-refresh. getList shows a loading dialog and requests the list. On code 0 it
 * replaces the contents of the shared list in place, so the adapter holding that list sees the
 * change. Each callback stops the refresh spinner and closes the dialog. Tapping a row opens
 * AddRemindActivity prefilled with that reminder, while the footer's add button opens it empty;
 * both use request code 1000.
 */
package com.prirenia.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class NotRemindFragment extends BasePageFragment {
    private View rootView;
    private PullToRefreshView mPullToRefreshView;
    /**
     * This is the same instance given to RemindLogAdapter. It is never reassigned, only cleared
     * and refilled, so the adapter's view stays in step.
     */
    private List<RemindList.DataBean> list = new ArrayList<>();
    private RemindLogAdapter adapter;

    @Override
    public void fetchData() {
        getList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The cached rootView is reused across view re-creation and is detached from its old
        // parent first, because Android throws when a view that already has a parent is added
        // again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_page_not_remind, null);
            ListView listView = (ListView) rootView.findViewById(R.id.listview);
            mPullToRefreshView = (PullToRefreshView) rootView.findViewById(R.id.pull_to_refresh);
            mPullToRefreshView.setOnRefreshListener(mOnRefreshListener);
            adapter = new RemindLogAdapter(getContext(), list);
            View footView = View.inflate(getContext(), R.layout.item_remind_foot, null);
            // The footer's add button is routed to this fragment's onClick.
            footView.findViewById(R.id.btn_add).setOnClickListener(this);
            listView.addFooterView(footView);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(mOnItemClickListener);
        }
        return rootView;
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Data rows come before the footer, so the clicked position indexes list directly.
            RemindList.DataBean dataBean = list.get(position);
            Intent intent = new Intent(getContext(), AddRemindActivity.class);
            intent.putExtra("name", dataBean.push_name);
            intent.putExtra("phone", dataBean.push_mobile);
            intent.putExtra("msg", dataBean.push_msg);
            intent.putExtra("time", dataBean.push_time);
            startActivityForResult(intent, 1000);
        }

    };

    private void getList() {
        // Each load creates a new loading dialog and stores it in the shared loadingDialog field
        // that the callbacks close.
        loadingDialog = SystemUtil.createLoadingDialog(getContext(), getString(R.string.loading_data));
        loadingDialog.show();
        new GetRemindProtocol(UserConfApp.getUid(getContext()), UserConfApp.getPwd(getContext()), "n", new IProviderCallback<RemindList>() {
            @Override
            public void onCancel() {
                mPullToRefreshView.setRefreshing(false);
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onFailed(int errlvl, String msg, Object reqhandle) {
                mPullToRefreshView.setRefreshing(false);
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog.cancel();
                }
            }

            @Override
            public void onSuccess(RemindList remindList) {
                mPullToRefreshView.setRefreshing(false);
                if (null != loadingDialog && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog.cancel();
                }
                // Code 0 replaces the list's contents; any other code toasts the server message
                // and leaves the old rows in place.
                if (remindList.code == 0) {
                    list.clear();
                    list.addAll(remindList.data);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort(getContext(), remindList.msg);
                }

            }
        }).send();
    }

    private PullToRefreshView.OnRefreshListener mOnRefreshListener = new PullToRefreshView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getList();
        }
    };

    @Override
    public void onClick(View v) {
        // The base class handles the click first, and then this switch handles the footer's add
        // button.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_add:
                Intent intent = new Intent(getContext(), AddRemindActivity.class);
                startActivityForResult(intent, 1000);
                break;
        }
    }
}
