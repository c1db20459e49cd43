/*
 * Keeps the application context passed to init and builds directory paths under it. init must run
 * before getDirPath, which would otherwise read a null context.
 */
package com.deyx.framework.app;

import android.content.Context;

import java.io.File;

public class AppConfigure {

    private static Context mAppContext;

    public static void init(Context context) {
        mAppContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    public static String getDir(String name) {
        return getDirPath(name);
    }

    /**
     * <外部存储或内部 files 目录>/name，不存在时创建
     */
    public static String getDirPath(String name) {
        // The internal files directory is used when external storage is unavailable. mkdirs also
        // succeeds silently when the directory already exists.
        File root = mAppContext.getExternalFilesDir(null);
        if (root == null) {
            root = mAppContext.getFilesDir();
        }
        File dir = new File(root, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
