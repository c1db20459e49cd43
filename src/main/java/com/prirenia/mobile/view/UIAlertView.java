/*
 * Alert dialog with a visible title. It calls init itself, so callers only set the click listener
 * and show it; the title view hidden by init is then filled and shown again.
 */
package com.prirenia.mobile.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirenia.yunxin.R;

/**
 * 标题、提示文字和左右两个按钮的提示框。
 */
public class UIAlertView extends CustomNormalDialog {

    public UIAlertView(Context context, String title, String msg, String leftText, String rightText) {
        super(context, msg, leftText, rightText);
        init();
        TextView tvTitle = (TextView) findViewById(R.id.tv_dialog_title);
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
    }
}
