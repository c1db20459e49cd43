/*
 * Feeds a grid of video sites with one cell per VideoBean.DataBean, showing an image that Glide
 * loads from the bean's img field and the bean's name as text. The constructor keeps the caller's
 * list by reference and does not copy it, so getCount, getItem and getView always read that same
 * list.
 */
package com.prirenia.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prirenia.mobile.data.VideoBean;
import com.prirenia.yunxin.R;

import java.util.List;

/**
 * 影视网站网格：图标和名称。
 */
public class VideoGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<VideoBean.DataBean> mList;

    public VideoGridViewAdapter(Context context, List<VideoBean.DataBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public VideoBean.DataBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing cell is inflated, with no parent, so it is not attached here; a recycled
        // cell is reused as it is.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_video_site, null);
        }
        VideoBean.DataBean bean = mList.get(position);
        // Both the image and the text are set on every call, so a recycled cell never shows the
        // previous bean's content.
        Glide.with(mContext).load(bean.img).into((ImageView) convertView.findViewById(R.id.iv_video_img));
        ((TextView) convertView.findViewById(R.id.tv_video_name)).setText(bean.name);
        return convertView;
    }
}
