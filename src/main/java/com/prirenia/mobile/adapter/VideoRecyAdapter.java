/*
 * A RecyclerView adapter with exactly two rows: a banner built from the banner list, and a grid of
 * video entries. Tapping a grid entry reads the stored video time from OtherConfApp and compares
 * it with the current time in seconds. If the stored time is still in the future, the entry's site
 * opens in WebViewActivity with type "video". Otherwise a dialog is shown whose confirm button
 * starts RechargeActivity.
 */
package com.prirenia.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.youth.banner.Banner;
import com.prirenia.mobile.activity.RechargeActivity;
import com.prirenia.mobile.activity.WebViewActivity;
import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.mobile.data.VideoBean;
import com.prirenia.mobile.util.GlideImageLoader;
import com.prirenia.mobile.view.CustomNormalDialog;
import com.prirenia.mobile.view.MyGridView;
import com.prirenia.yunxin.R;

import java.util.List;

public class VideoRecyAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<VideoBean.BannerBean> mBanner;
    private List<VideoBean.DataBean> mGrid;
    private LayoutInflater inflater;

    public VideoRecyAdapter(Context mContext,
                            List<VideoBean.BannerBean> mBanner,
                            List<VideoBean.DataBean> mGrid) {
        this.mContext = mContext;
        this.mBanner = mBanner;
        this.mGrid = mGrid;
        this.inflater = LayoutInflater.from(mContext);

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemCount is 2 and getItemViewType gives positions 0 and 1 their own types, so only
        // these two branches are reached.
        if (viewType == 0) {
            return new HeadBanner(inflater.inflate(R.layout.mall_banner_item_layout,
                    parent,
                    false));
        } else if (viewType == 1) {
            return new GridHolder(inflater.inflate(R.layout.video_gird_layout, parent, false));
        }
        return null;
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        } else {
            // Positions past 1 are never requested while getItemCount returns 2.
            return super.getItemViewType(position);
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            HeadBanner head = (HeadBanner) holder;
            head.banner.setImages(mBanner).setImageLoader(new GlideImageLoader()).start();
        } else if (position == 1) {
            GridHolder gridHolder = (GridHolder) holder;
            // Each bind creates a new grid adapter over the full video list.
            gridHolder.grid.setAdapter(new VideoGridViewAdapter(mContext, mGrid));

            gridHolder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The stored value is read as epoch seconds and compared with the current time
                    // divided down to seconds; a stored 5000 against a current 4000 opens the
                    // video, and a null value goes to the dialog.
                    String time = OtherConfApp.getVideoTime(mContext);
                    if (time != null && (Long.parseLong(time) > System.currentTimeMillis() / 1000)) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("type", "video");
                        // The grid position indexes mGrid, the same list handed to
                        // VideoGridViewAdapter, so the tapped cell matches its entry.
                        intent.putExtra("url", mGrid.get(position).site);
                        mContext.startActivity(intent);
                    } else {
                        showDialog();
                    }
                }
            });
        }
    }

    /**
     * Builds the dialog with a message, a left label and a right label; init runs before the
     * listener is attached and before show. The left button only closes the dialog, and the right
     * button starts RechargeActivity and then closes it.
     */
    private void showDialog() {
        final CustomNormalDialog dialog = new CustomNormalDialog(mContext,
                "是否充值加入云影视？",
                "取消",
                "确定");
        dialog.init();
        dialog.setClicklistener(new CustomNormalDialog.ClickListenerInterface() {

            @Override
            public void doLeft() {
                dialog.dismiss();
            }

            @Override
            public void doRight() {
                Intent intent = new Intent(mContext, RechargeActivity.class);
                mContext.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    public int getItemCount() {
        // Always two rows, whatever the sizes of the banner and grid lists.
        return 2;
    }


    public class HeadBanner extends RecyclerView.ViewHolder {
        private Banner banner;

        public HeadBanner(View itemView) {
            super(itemView);
            banner = (Banner) itemView.findViewById(R.id.banner);
        }
    }


    public class GridHolder extends RecyclerView.ViewHolder {
        private MyGridView grid;

        public GridHolder(View itemView) {
            super(itemView);
            grid = (MyGridView) itemView.findViewById(R.id.grid);
        }
    }
}
