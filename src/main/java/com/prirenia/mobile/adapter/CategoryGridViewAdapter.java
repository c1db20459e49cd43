/*
 * Shows one page slice of a category list held by reference, not copied. The constructor fixes the
 * start index and the item count for the page. getItem and getItemId then add that start to each
 * grid position.
 */
package com.prirenia.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirenia.mobile.data.MallDataBean;
import com.prirenia.yunxin.R;

import java.util.List;

/**
 * 分类网格：只显示第 page 页（从 1 开始，每页 pageSize 个）的分类。
 */
public class CategoryGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<MallDataBean.CategoryBean> mList;
    private int mStart;
    private int mCount;

    public CategoryGridViewAdapter(Context context, List<MallDataBean.CategoryBean> list, int page, int pageSize) {
        mContext = context;
        mList = list;
        // Pages start at 1: page 2 with pageSize 8 starts at index 8, and page 1 starts at 0.
        mStart = (page - 1) * pageSize;
        // Example with 10 categories and pageSize 8: page 2 gives min(8, 10 - 8) = 2 items, and
        // page 3 gives 10 - 16 = -6, which is clamped to 0. The count is fixed here, so later
        // changes to the list size are not reflected.
        mCount = Math.max(0, Math.min(pageSize, list.size() - mStart));
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public MallDataBean.CategoryBean getItem(int position) {
        return mList.get(mStart + position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the absolute index in the full list, not the position within the page.
        return mStart + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_category, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_category_title)).setText(getItem(position).title);
        return convertView;
    }
}
