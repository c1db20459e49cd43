/*
 * Binds reminder entries from the caller's list, held by reference, so the caller's additions and
 * removals show after notifyDataSetChanged. Each row sets push name, mobile, message and time
 * directly, with no formatting.
 */
package com.prirenia.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirenia.mobile.data.RemindList;
import com.prirenia.yunxin.R;

import java.util.List;

/**
 * 提醒列表：显示调用方持有的同一个列表。
 */
public class RemindLogAdapter extends BaseAdapter {

    private Context mContext;
    private List<RemindList.DataBean> mList;

    /**
     * The list must be non-null, since getCount calls size() on it.
     */
    public RemindLogAdapter(Context context, List<RemindList.DataBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public RemindList.DataBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when the caller removes entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_remind, null);
        }
        RemindList.DataBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_remind_name)).setText(bean.push_name);
        ((TextView) convertView.findViewById(R.id.tv_remind_phone)).setText(bean.push_mobile);
        ((TextView) convertView.findViewById(R.id.tv_remind_msg)).setText(bean.push_msg);
        ((TextView) convertView.findViewById(R.id.tv_remind_time)).setText(bean.push_time);
        return convertView;
    }
}
