/*
 * Device helpers: a loading dialog built from a layout and style, connectivity checks through
 * ConnectivityManager, a short partial wake lock, a MIME type that singles out .apk files, and an
 * external-storage check. isNetworkAvailable and acquireWakeLock use the app-wide context from
 * AppConfigure, while getNetworkName and createLoadingDialog use the caller's context.
 */
package com.prirenia.mobile.util;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.PowerManager;
import android.widget.TextView;

import com.deyx.framework.app.AppConfigure;
import com.prirenia.yunxin.R;

import java.io.File;

public class SystemUtil {

    /**
     * 加载中对话框：转圈 + 提示文字
     */
    public static Dialog createLoadingDialog(Context ctx, String msg) {
        Dialog dialog = new Dialog(ctx, R.style.MyDialog);
        dialog.setContentView(R.layout.dialog_loading);
        ((TextView) dialog.findViewById(R.id.tv_loading_msg)).setText(msg);
        return dialog;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) AppConfigure.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, hence the null check before
        // isConnected.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 短暂点亮 CPU（10秒后自动释放）
     */
    public static void acquireWakeLock() {
        PowerManager pm = (PowerManager) AppConfigure.getAppContext().getSystemService(Context.POWER_SERVICE);
        // Each call creates a new lock object that is not kept, so the 10-second timeout given to
        // acquire is what releases it.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "yunxin:wl");
        wakeLock.acquire(10 * 1000);
    }

    public static String getMIMEType(File file) {
        if (file.getName().toLowerCase().endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "*/*";
    }

    public static boolean isSDCardEnable() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only reports false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * "wifi"、"mobile"，无网络时 ""
     */
    public static String getNetworkName(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Any connected type other than Wi-Fi, including Ethernet or Bluetooth, is reported as
        // "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }
}
