/*
 * Binds device goods from the list passed to the constructor, which is held by reference and not
 * copied. Changes the caller makes to that list show once the grid rebinds. Each cell is inflated
 * once, reused through convertView, and gets its image from Glide plus name and price text.
 */
package com.prirenia.mobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prirenia.mobile.protocol.pojo.IotGoodsPojo;
import com.prirenia.yunxin.R;

import java.util.List;

/**
 * 设备商品网格：图片、名称、价格。
 */
public class MallGridAdapter extends BaseAdapter {

    private Context mContext;
    private List<IotGoodsPojo.Goods> mList;

    public MallGridAdapter(Context context, List<IotGoodsPojo.Goods> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public IotGoodsPojo.Goods getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_grid_goods, null);
        }
        IotGoodsPojo.Goods goods = mList.get(position);
        // A reused cell starts a new Glide load into the same ImageView, so the image matches the
        // current position.
        Glide.with(mContext).load(goods.img).into((ImageView) convertView.findViewById(R.id.iv_goods_img));
        ((TextView) convertView.findViewById(R.id.tv_goods_name)).setText(goods.name);
        ((TextView) convertView.findViewById(R.id.tv_goods_price)).setText(goods.price);
        return convertView;
    }
}
