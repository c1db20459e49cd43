/*
 * Pill-shaped switch drawn on a canvas: a green or grey rounded track with a white knob at the
 * right end when on and the left end when off. A click flips the state, redraws and notifies the
 * listener, which must be set before the first click.
 */
package com.prirenia.mobile.view.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关：点击切换并回调onToggle；setToggleOn/setToggleOff 只改显示，不回调。
 */
public class ToggleButton extends View {

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }

    private boolean mToggleOn;
    private OnToggleChanged mListener;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mToggleOn = !mToggleOn;
                invalidate();
                // The state flips before the callback, so onToggle receives the new value.
                mListener.onToggle(mToggleOn);
            }
        });
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        mListener = listener;
    }

    public void setToggleOn() {
        mToggleOn = true;
        invalidate();
    }

    public void setToggleOff() {
        mToggleOn = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content 时默认 50x30dp
        float density = getResources().getDisplayMetrics().density;
        // Only an exact size, or a parent limit smaller than the default, overrides it.
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (30 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        // A radius of half the height makes the track's ends full semicircles and puts the knob's
        // centre one radius in from either end.
        float r = h / 2;
        mPaint.setColor(mToggleOn ? Color.parseColor("#4EBB7F") : Color.parseColor("#DADBDA"));
        // This drawRoundRect overload with float coordinates requires API 21 or higher.
        canvas.drawRoundRect(0, 0, w, h, r, r, mPaint);
        mPaint.setColor(Color.WHITE);
        // The knob radius is 3px smaller than the half height, leaving a 3px rim: at 90px high, r
        // is 45 and the knob radius is 42.
        canvas.drawCircle(mToggleOn ? w - r : r, r, r - 3, mPaint);
    }
}
