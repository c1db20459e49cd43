/*
 * Every screen extending this class joins a static list in onCreate and leaves it in onDestroy,
 * which lets finishActivityStack close all of them at once. Subclasses build their header through
 * setTitle, which delegates to setTitleBar on the window's decor view. They receive title-bar taps
 * through onClick, which does nothing here. Navigation wraps startActivity, and showNewVersion
 * starts the update download through DownloadUtil.
 */
package com.prirenia.mobile.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirenia.mobile.util.DownloadUtil;
import com.prirenia.yunxin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's activities: shared title bar, navigation and toast helpers, and a stack of the
 * open activities so that logging out can close them all.
 */
public class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Holds strong references until onDestroy runs, so an activity that has been finished stays
     * listed until it is destroyed.
     */
    private static final List<Activity> activityStack = new ArrayList<>();

    protected Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityStack.add(this);
    }

    @Override
    protected void onDestroy() {
        activityStack.remove(this);
        super.onDestroy();
    }

    public static void finishActivityStack() {
        // Iterates over a copy so the loop is not affected by changes to the list. The list is
        // cleared right away because each onDestroy only comes later.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }

    @Override
    public void onClick(View v) {
    }

    public void setTitle(int titleRes, int leftIconRes, int rightRes, View.OnClickListener l) {
        setTitleBar(getWindow().getDecorView(), getString(titleRes), leftIconRes, rightRes, null, l);
    }

    public void setTitle(String title, int leftIconRes, int rightRes, View.OnClickListener l) {
        setTitleBar(getWindow().getDecorView(), title, leftIconRes, rightRes, null, l);
    }

    /**
     * Fills the title bar (layout title_bar) found under root. An icon of 0 or a null right text
     * hides that view; the listener goes on the left icon and the right view.
     */
    public static void setTitleBar(View root, String title, int leftIconRes, int rightIconRes, String rightText,
                                   View.OnClickListener l) {
        TextView tvTitle = (TextView) root.findViewById(R.id.tv_title);
        // Layouts without the title bar have no tv_title, so the call does nothing there. Once the
        // title exists, the other title views are expected in the layout too.
        if (tvTitle == null) {
            return;
        }
        tvTitle.setText(title);
        ImageView ivLeft = (ImageView) root.findViewById(R.id.iv_title_left);
        ivLeft.setImageResource(leftIconRes);
        // A zero left icon uses INVISIBLE, which keeps its space in the layout, whereas the right
        // view below uses GONE.
        ivLeft.setVisibility(leftIconRes == 0 ? View.INVISIBLE : View.VISIBLE);
        ivLeft.setOnClickListener(l);
        TextView tvRight = (TextView) root.findViewById(R.id.tv_title_right);
        tvRight.setText(rightText);
        tvRight.setCompoundDrawablesWithIntrinsicBounds(rightIconRes, 0, 0, 0);
        // The right view shows when it has an icon or text. For example, icon 0 with text "Save"
        // shows only the text, and icon 0 with null text hides the view.
        tvRight.setVisibility(rightIconRes == 0 && rightText == null ? View.GONE : View.VISIBLE);
        tvRight.setOnClickListener(l);
    }

    public void gotoActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void gotoActivity(Intent intent) {
        startActivity(intent);
    }

    public void gotoActivity(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {
        // Null or empty messages, such as a missing server msg, produce no toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 新版本提示：确认后下载安装包；强制更新（forced 为 "1"）时不能取消。
     */
    public void showNewVersion(String version, String tips, final String url, String forced) {
        boolean isForced = "1".equals(forced);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(getString(R.string.new_version, version))
                .setMessage(tips)
                .setCancelable(!isForced)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The url goes to DownloadUtil with a null second argument, and the dialog
                        // closes on the tap.
                        DownloadUtil.getInstance().startDownload(url, null);
                    }
                });
        if (!isForced) {
            builder.setNegativeButton(R.string.update_later, null);
        }
        builder.show();
    }
}
