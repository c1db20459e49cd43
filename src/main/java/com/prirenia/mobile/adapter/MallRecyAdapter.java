/*
 * A RecyclerView adapter for a mall screen: row 0 is an image banner from the data bean's banner
 * list, row 1 is a grid of categories, and each later row is a product card for one entry of the
 * coupon list. getItemViewType depends only on position, so onCreateViewHolder inflates the layout
 * that onBindViewHolder later casts to by the same position test. Tapping a category starts
 * CategoryListActivity with its title and id, and tapping a product card starts
 * MallGoodsDetailActivity with that entry. The category grid bound last is kept so requestFocus
 * can move focus to it from outside.
 */
package com.prirenia.mobile.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.prirenia.mobile.activity.CategoryListActivity;
import com.prirenia.mobile.activity.MallGoodsDetailActivity;
import com.prirenia.mobile.data.MallDataBean;
import com.prirenia.mobile.util.GlideImageLoader;
import com.prirenia.mobile.util.ViewUtils;
import com.prirenia.mobile.view.MyGridView;
import com.prirenia.yunxin.R;

import java.util.ArrayList;
import java.util.List;

public class MallRecyAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private final LayoutInflater mInflater;
    private List<MallDataBean.CouponListBean> mItemList;
    private final MallDataBean mMallDataBean;
    /**
     * Null until the category row has been bound at least once, and requestFocus does nothing
     * until then.
     */
    private MyGridView mView;
    public MallRecyAdapter(Context context, MallDataBean mData, List<MallDataBean.CouponListBean> mItem) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mMallDataBean = mData;
        mItemList = mItem;
    }


    /**
     * Asks the category grid for focus first, then marks it focusable.
     */
    public void requestFocus() {
        if (mView != null) {
            mView.requestFocus();
            mView.setFocusable(true);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the banner layout, type 1 the category grid layout, and any other type the
        // product card layout.
        return viewType == 0 ? new BannerViewHolder(mInflater.inflate(R.layout.mall_banner_item_layout,
                parent,
                false))
                : viewType == 1 ? new CategoryHolder(mInflater.inflate(R.layout.mall_category_gridview_item_layout,
                parent,
                false))
                : new DataViewHolder(mInflater.inflate(R.layout.mall_item_data_layout2,
                parent,
                false));
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Branches on position rather than on holder type, which works because getItemViewType
        // maps positions 0 and 1 to their own types and every later position to the card type.
        if (position == 0) {//banner
            BannerViewHolder viewHolder = (BannerViewHolder) holder;
            viewHolder.mBanner.setImages(mMallDataBean.banner).setImageLoader(new GlideImageLoader()).start();
            viewHolder.mBanner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    //滚动图的点击跳转
                }
            });

        } else if (position == 1) {//category
            CategoryHolder viewHolder = (CategoryHolder) holder;

            // Keeps the latest bound category grid so requestFocus can reach it from outside the
            // adapter.
            mView = viewHolder.mGrid;
            if (mMallDataBean != null) {
                List<MallDataBean.CategoryBean> categoryList = mMallDataBean.category;
                // The grid adapter and click listener are only set when there is at least one
                // category; with an empty list the grid keeps whatever it had before.
                if (categoryList.size() != 0) {
                    // pageSize is the field declared below, which is 4.
                    CategoryGridViewAdapter categoryGridViewAdapter = new CategoryGridViewAdapter(mContext,
                            categoryList,
                            1,
                            pageSize);
                    viewHolder.mGrid.setAdapter(categoryGridViewAdapter);
                    viewHolder.mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Indexes the same category list that was given to the grid adapter,
                            // so the tapped grid position picks the matching bean.
                            MallDataBean.CategoryBean categoryBean = mMallDataBean.category.get(position);
                            Intent intent = new Intent(mContext, CategoryListActivity.class);
                            intent.putExtra("title", categoryBean.title);
                            // Concatenating with an empty string sends the id as a String extra,
                            // so an id of 12 arrives as "12".
                            intent.putExtra("id", "" + categoryBean.id);
                            mContext.startActivity(intent);
                        }
                    });
                }
            }
        } else {//data
            // The two header rows come before the list, so position 2 reads index 0 and position 5
            // reads index 3.
            final MallDataBean.CouponListBean couponListBean = mItemList.get(position - 2);
            DataViewHolder viewHolder = (DataViewHolder) holder;

            // Makes the image a square whose side is half the screen width; a 1080 px wide screen
            // gives 540 x 540.
            ViewGroup.LayoutParams layoutParams = viewHolder.mImg.getLayoutParams();
            layoutParams.width = ViewUtils.getScreenWidth() / 2;
            layoutParams.height = ViewUtils.getScreenWidth() / 2;
            viewHolder.mImg.setLayoutParams(layoutParams);
            Glide.with(mContext).load(couponListBean.pict_url).placeholder(R.drawable.bg_default_banner).into(viewHolder.mImg);
            viewHolder.mName.setText(couponListBean.title);
            // Clears the discount text first because holders are reused; without this, a card
            // could keep the coupon amount of the item it showed before.
            viewHolder.mDiscount_price.setText(String.format(mContext.getString(R.string.discount_price), ""));
            String zk_final_price = couponListBean.zk_final_price;
            viewHolder.price.setText(String.format(mContext.getString(R.string.taobao_price), zk_final_price));
            viewHolder.seal_num.setText(String.format(mContext.getString(R.string.seal_num), couponListBean.volume + ""));
            float coupon_start_fee = couponListBean.coupon_start_fee;
            // The coupon amount is only shown when the final price, parsed from its string, is at
            // least the coupon's start fee: a price of "59.9" with a start fee of 50 shows the
            // amount, while "39.9" leaves the text empty.
            if (Float.valueOf(zk_final_price) >= coupon_start_fee) {
                float discount = couponListBean.coupon_amount;
                viewHolder.mDiscount_price.setText(String.format(mContext.getString(R.string.discount_price),
                        discount + ""));
            }

            viewHolder.mLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, MallGoodsDetailActivity.class);
                    intent.putExtra("data", couponListBean);
                    mContext.startActivity(intent);
                }
            });
        }

    }


    @Override
    public int getItemCount() {
        // Adds the two header rows to the list size, so an empty list still shows the banner and
        // the category grid, but a null list shows no rows at all.
        return mItemList == null ? 0 : mItemList.size() + 2;
    }


    @Override
    public int getItemViewType(int position) {
        // Position 0 maps to 0, position 1 maps to 1, and every position from 2 on maps to 2.
        return position == 0 ? 0 : (position == 1 ? 1 : 2);
    }


    private class BannerViewHolder extends RecyclerView.ViewHolder {
        private final Banner mBanner;

        private BannerViewHolder(View itemView) {
            super(itemView);
            mBanner = (Banner) itemView.findViewById(R.id.banner);
        }

    }

    private class CategoryHolder extends RecyclerView.ViewHolder {
        private final MyGridView mGrid;

        public CategoryHolder(View itemView) {
            super(itemView);
            mGrid = (MyGridView) itemView.findViewById(R.id.grid);
        }
    }

    private int pageSize = 4;
    private ArrayList<View> mPagerList;


    private int pageCount;
    private int curIndex;

    /**
     * Views of one product card; mLl is the layout that receives the tap that opens the detail
     * screen.
     */
    private class DataViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImg;
        private final TextView mName;
        private final TextView price;
        private final TextView seal_num;
        private final TextView mDiscount_price;
        private final TextView discount;
        private final LinearLayout mLl;

        public DataViewHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.img);
            mName = (TextView) itemView.findViewById(R.id.name);
            price = (TextView) itemView.findViewById(R.id.price);
            seal_num = (TextView) itemView.findViewById(R.id.seal_num);
            mDiscount_price = (TextView) itemView.findViewById(R.id.discount_price);
            discount = (TextView) itemView.findViewById(R.id.discount);
            mLl = (LinearLayout) itemView.findViewById(R.id.ll_item);
        }
    }

    public class RefreshItemHolder extends RecyclerView.ViewHolder {
        public RefreshItemHolder(View itemView) {
            super(itemView);
        }
    }


}
