/*
 * Shows one device goods item from the cached OtherConfApp.iotPojo list, chosen by the index in
 * the "flow_d" extra, which defaults to 0. It fills the image, name, price and description. When
 * nothing is cached, only the title is set.
 */
package com.prirenia.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.mobile.protocol.pojo.IotGoodsPojo;
import com.prirenia.yunxin.R;

/**
 * Shows the device goods item at the grid position passed as "flow_d".
 */
public class FlowDActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_d);
        setTitle(R.string.flow_d_title, R.drawable.ic_back, 0, this);
        if (OtherConfApp.iotPojo == null) {
            return;
        }
        // Requires that data and device_goods are non-null and that the index lies inside the
        // list, since get() throws for an index out of range.
        IotGoodsPojo.Goods goods = OtherConfApp.iotPojo.data.device_goods.get(getIntent().getIntExtra("flow_d", 0));
        // Universal-Image-Loader fetches goods.img and sets it on the view asynchronously.
        ImageLoader.getInstance().displayImage(goods.img, (ImageView) findViewById(R.id.iv_flow_img));
        ((TextView) findViewById(R.id.tv_flow_name)).setText(goods.name);
        ((TextView) findViewById(R.id.tv_flow_price)).setText(goods.price);
        ((TextView) findViewById(R.id.tv_flow_des)).setText(goods.des);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }
}
