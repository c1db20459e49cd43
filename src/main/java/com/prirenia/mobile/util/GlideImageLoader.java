/*
 * Loads banner images with Glide for the banner widget; each banner item is either a URL string or
 * a banner entry whose pic field holds the URL.
 */
package com.prirenia.mobile.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prirenia.mobile.data.VideoBean;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner 图片加载：path 为图片地址(String)或 VideoBean.BannerBean。
 */
public class GlideImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // An item of any other type makes this cast throw ClassCastException.
        String url = path instanceof VideoBean.BannerBean ? ((VideoBean.BannerBean) path).pic : (String) path;
        Glide.with(context).load(url).into(imageView);
    }
}
