/*
 * Guide overlay that dims its whole area and outlines the target view of each TipInfo, with a
 * caption near it. init replaces the tips and makes the overlay visible, changeGoal replaces them
 * without touching visibility, and addTipInfo appends one; each triggers a redraw. Target
 * positions are read fresh on every draw from window coordinates, so the overlay must be in the
 * same window as its targets. It consumes every touch, and any finger lift hides it.
 */
package com.prirenia.mobile.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.prirenia.mobile.data.TipInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导蒙层：框出每个TipInfo的目标View，并在其下方(目标在下半屏时在上方)显示提示文字；点击后隐藏。
 */
public class TipView extends View {

    public enum Page {
        RECHARGE_1, RECHARGE_2, TIP_1, TIP_2, ZQ_4
    }

    private List<TipInfo> mTips = new ArrayList<TipInfo>();
    private Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        // Stroke is 3dp, and text is 16sp through scaledDensity, so the caption follows the user's
        // font-size setting.
        mFramePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void init(TipInfo info) {
        mTips.clear();
        mTips.add(info);
        setVisibility(View.VISIBLE);
        invalidate();
    }

    public void changeGoal(TipInfo info) {
        mTips.clear();
        mTips.add(info);
        invalidate();
    }

    public void addTipInfo(TipInfo info) {
        mTips.add(info);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Semi-transparent black (alpha 0x99) covers the whole view; the target is framed on top,
        // not cut out of the dimming.
        canvas.drawColor(0x99000000);
        int[] self = new int[2];
        int[] goal = new int[2];
        getLocationInWindow(self);
        for (TipInfo info : mTips) {
            info.goal.getLocationInWindow(goal);
            // Converts the target's window position into this view's coordinates: a target at
            // 100,400 under an overlay at 0,200 gives 100,200.
            float left = goal[0] - self[0];
            float top = goal[1] - self[1];
            float bottom = top + info.goal.getHeight();
            canvas.drawRect(left, top, left + info.goal.getWidth(), bottom, mFramePaint);
            // Captions wrap at two-thirds of the overlay width and each line is centred.
            StaticLayout text = new StaticLayout(info.text, mTextPaint, getWidth() * 2 / 3,
                    Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            // text.getWidth() is the layout width, always two-thirds of the overlay. On a 900px
            // overlay a target centred at x=600 puts the caption at 300, and one centred at x=100
            // gives -200, clamped to 0.
            float x = Math.max(0, Math.min(left + info.goal.getWidth() / 2f - text.getWidth() / 2f,
                    getWidth() - text.getWidth()));
            // Compares the target's bottom edge with the middle: on a 1600px overlay, a bottom at
            // 900 puts the caption 20px above the target's top.
            float y = bottom > getHeight() / 2f ? top - text.getHeight() - 20 : bottom + 20;
            // save and restore keep one caption's translation from shifting the next.
            canvas.save();
            canvas.translate(x, y);
            text.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            setVisibility(View.GONE);
        }
        return true;
    }
}
