/*
 * Two-button message dialog with no window title. The constructor only stores the texts, and init
 * builds the view from the alert layout, hides its title view and wires both buttons to the
 * listener. Tapping a button does not dismiss the dialog; only the listener's code can close it.
 */
package com.prirenia.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prirenia.yunxin.R;

/**
 * 提示文字和左右两个按钮的对话框（无标题），init() 后再设置监听并显示。
 */
public class CustomNormalDialog extends Dialog {

    public interface ClickListenerInterface {
        void doLeft();

        void doRight();
    }

    private String mMsg;
    private String mLeftText;
    private String mRightText;
    private ClickListenerInterface mListener;

    public CustomNormalDialog(Context context, String msg, String leftText, String rightText) {
        super(context);
        mMsg = msg;
        mLeftText = leftText;
        mRightText = rightText;
    }

    public void init() {
        // Placed before setContentView because a window feature must be requested before content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert);
        // The shared alert layout has a title view; it is hidden here, and UIAlertView shows it
        // again.
        findViewById(R.id.tv_dialog_title).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_dialog_msg)).setText(mMsg);
        Button left = (Button) findViewById(R.id.bt_dialog_left);
        Button right = (Button) findViewById(R.id.bt_dialog_right);
        left.setText(mLeftText);
        right.setText(mRightText);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, not when wiring, so setClicklistener
                // may come after init but must come before a tap.
                mListener.doLeft();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.doRight();
            }
        });
    }

    public void setClicklistener(ClickListenerInterface listener) {
        mListener = listener;
    }
}
