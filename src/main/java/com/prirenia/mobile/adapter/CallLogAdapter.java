/*
 * Keeps its own copy of the call-log entries. onDataChanged replaces that copy and notifies the
 * list, so later edits to the caller's list stay hidden until it is called again. Row views are
 * inflated once, reused through convertView, and have every field rebound on each getView call.
 */
package com.prirenia.mobile.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirenia.mobile.data.CallLogData;
import com.prirenia.yunxin.R;
import com.prirenia.yunxin.utils.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话记录列表：名字（没有时显示号码）、时间、归属地。
 */
public class CallLogAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Starts empty, so getCount returns 0 until the first onDataChanged.
     */
    private List<CallLogData> mList = new ArrayList<>();

    public CallLogAdapter(Context context) {
        mContext = context;
    }

    /**
     * The argument must be non-null, since addAll throws on null. The old entries are cleared
     * before the new ones are copied in.
     */
    public void onDataChanged(List<CallLogData> list) {
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public CallLogData getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_call_log, null);
        }
        // An empty or null name falls back to the number, because TextUtils.isEmpty treats both as
        // empty. The date text comes from DateUtil.dfCallLog.
        CallLogData data = mList.get(position);
        ((TextView) convertView.findViewById(R.id.tv_call_name)).setText(TextUtils.isEmpty(data.name) ? data.number : data.name);
        ((TextView) convertView.findViewById(R.id.tv_call_date)).setText(DateUtil.dfCallLog(data.date));
        ((TextView) convertView.findViewById(R.id.tv_call_location)).setText(data.location);
        return convertView;
    }
}
