/*
 * Draws A to Z evenly down its height and reports which letter the finger is over. A press reports
 * touch start, each move onto a new letter reports that letter once, and lift or cancel reports
 * touch end and clears the remembered letter so the next press reports again. A listener must be
 * set before the first touch.
 */
package com.prirenia.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A-Z 竖向字母条，触摸时回调当前字母。
 */
public class AlphaView extends View {

    public interface OnRulerChangedListener {
        void onTextChanged(char text);

        void onSearchPressed();

        void onActionChanged(boolean isTouch);
    }

    private static final int COUNT = 26;
    private OnRulerChangedListener mListener;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter is selected, so the first letter of each touch always differs from it and
     * is reported.
     */
    private int mIndex = -1;

    public AlphaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnRulerChangedListener(OnRulerChangedListener listener) {
        mListener = listener;
    }

    /**
     * Width resolves against a 24dp default. getDefaultSize takes the parent's height, or 0 when
     * the height is unspecified.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content 时宽 24dp
        setMeasuredDimension(resolveSize((int) (24 * getResources().getDisplayMetrics().density), widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each letter gets an equal slice, for example 20px each on a 520px-tall view.
        float itemHeight = (float) getHeight() / COUNT;
        // Text size is 80% of the slice height or of the width, whichever is smaller, so letters
        // fit both ways.
        mPaint.setTextSize(Math.min(itemHeight * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < COUNT; i++) {
            // The baseline sits 20% of a slice above the slice's bottom edge; with 20px slices, A
            // has its baseline at 16.
            canvas.drawText(String.valueOf((char) ('A' + i)), getWidth() / 2f,
                    itemHeight * (i + 1) - itemHeight * 0.2f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mListener.onActionChanged(true);
                // 继续按MOVE处理
            case MotionEvent.ACTION_MOVE:
                // Maps y to a slice: y=130 on a 520px view gives 130*26/520 = 6.5, truncated to 6,
                // which is G.
                int index = (int) (event.getY() * COUNT / getHeight());
                // Clamping keeps drags above or below the view on A or Z instead of producing
                // characters outside the alphabet.
                index = Math.max(0, Math.min(COUNT - 1, index));
                if (index != mIndex) {
                    mIndex = index;
                    mListener.onTextChanged((char) ('A' + index));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIndex = -1;
                mListener.onActionChanged(false);
                break;
        }
        // Returning true, including for DOWN, keeps the rest of the gesture coming to this view.
        return true;
    }
}
