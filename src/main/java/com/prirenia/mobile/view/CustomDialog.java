/*
 * Title-less dialog whose layout supplies a title view, a middle frame for a caller's view and a
 * row of buttons. Buttons appear left to right in the order the setters are called, so calling
 * setCancelButton first puts cancel leftmost. A click dismisses the dialog and then reports the
 * button's index to the listener, which must be set before any click.
 */
package com.prirenia.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirenia.yunxin.R;

/**
 * 标题 + 中间自定义View + 一排按钮；按钮序号 0 为取消，1.. 为其它按钮。点任一按钮先关闭对话框再回调。
 */
public class CustomDialog extends Dialog {

    public interface ActionListener {
        void onClick(CustomDialog dialog, int buttonIndex);
    }

    private TextView mTitle;
    private FrameLayout mMiddle;
    private LinearLayout mButtons;
    private ActionListener mListener;

    public CustomDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, which is why both run in this
        // order in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        mTitle = (TextView) findViewById(R.id.tv_dialog_title);
        mMiddle = (FrameLayout) findViewById(R.id.fl_dialog_mid);
        mButtons = (LinearLayout) findViewById(R.id.ll_dialog_buttons);
    }

    /**
     * Adds to the middle frame without clearing it, so repeated calls stack views.
     */
    public void setmidconView(View view) {
        mMiddle.addView(view);
    }

    @Override
    public void setTitle(int titleId) {
        // Only this int overload writes to the layout's title view; the window title is hidden by
        // FEATURE_NO_TITLE, and setTitle(CharSequence) is not overridden.
        mTitle.setText(titleId);
    }

    public void setCancelButton(int textId) {
        addButton(textId, 0);
    }

    public void setOtherButtons(int[] textIds) {
        for (int i = 0; i < textIds.length; i++) {
            // i + 1 keeps these indexes clear of cancel's 0, so ids {a, b} get indexes 1 and 2.
            addButton(textIds[i], i + 1);
        }
    }

    public void setListener(ActionListener listener) {
        mListener = listener;
    }

    private void addButton(int textId, final int index) {
        Button button = new Button(getContext());
        button.setText(textId);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed first, so the listener runs with the dialog already closed.
                dismiss();
                mListener.onClick(CustomDialog.this, index);
            }
        });
        // Width 0 with weight 1 makes all buttons share the row equally.
        mButtons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }
}
