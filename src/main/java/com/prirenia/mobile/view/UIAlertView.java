package com.prirenia.mobile.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.prirenia.yunxin.R;

/**
 * 标题、提示文字和左右两个按钮的提示框。
 */
public class UIAlertView extends Dialog {

    public interface ClickListenerInterface {
        void doLeft();

        void doRight();
    }

    private ClickListenerInterface mListener;

    public UIAlertView(Context context, String title, String msg, String leftText, String rightText) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_alert);
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        ((TextView) findViewById(R.id.tv_dialog_msg)).setText(msg);
        Button left = (Button) findViewById(R.id.bt_dialog_left);
        Button right = (Button) findViewById(R.id.bt_dialog_right);
        left.setText(leftText);
        right.setText(rightText);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
