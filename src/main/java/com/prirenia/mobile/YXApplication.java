/*
 * Application entry point that publishes itself in main and sets up the shared context and the
 * image loader. It then loads contacts and call logs, all at process start.
 */
package com.prirenia.mobile;

import android.app.Application;
import android.content.Context;

import com.deyx.framework.app.AppConfigure;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prirenia.mobile.app.CallLogManager;
import com.prirenia.mobile.app.ContactManager;

import java.io.File;

public class YXApplication extends Application {

    public static YXApplication main;

    public boolean isImageLoaderInit;

    @Override
    public void onCreate() {
        super.onCreate();
        main = this;
        // This must precede initImageLoader, whose cache directory comes from AppConfigure.getDir
        // and needs the stored context.
        AppConfigure.init(this);
        initImageLoader(this);
        ContactManager.getInstance().loadContactData(this);
        CallLogManager.getInstance().loadCallLog(this);
    }

    /**
     * 图片磁盘缓存放在 image 目录，文件名用 Md5FileNameGenerator（ADManager.createSelfAd 按同样的名字找广告图）
     */
    public void initImageLoader(Context context) {
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .diskCache(new UnlimitedDiskCache(new File(AppConfigure.getDir("image")), null, new Md5FileNameGenerator()))
                .build();
        ImageLoader.getInstance().init(config);
        // The flag is set only after init returns, so callers can test it before using
        // ImageLoader.
        isImageLoaderInit = true;
    }
}
