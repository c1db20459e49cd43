/*
 * Frame layout that turns a downward drag on its first child, while that child is scrolled to the
 * top, into a refresh request. Interception takes over the gesture once the finger has moved down
 * past the touch slop. onTouchEvent then moves the child by half the drag and, on lift, calls
 * onRefresh if that half exceeded 64dp. The view sets refreshing itself and shows a progress bar;
 * the caller must call setRefreshing(false) to end it, and no new pull starts while it is
 * refreshing.
 */
package com.prirenia.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 下拉刷新容器：布局里放一个可滚动的子View；子View在顶部时下拉超过一定距离松手即回调onRefresh。
 */
public class PullToRefreshView extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    private OnRefreshListener mListener;
    private ProgressBar mProgress;
    private boolean mRefreshing;
    private boolean mPulling;
    private float mDownY;
    /**
     * Minimum finger travel before a move counts as a drag, so taps and small jitter still reach
     * the child.
     */
    private final int mTouchSlop;
    // 松手时下拉距离超过此值才刷新
    private final int mTrigger;

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 64dp in pixels, compared with half the drag, so the finger must travel over 128dp.
        mTrigger = (int) (64 * getResources().getDisplayMetrics().density);
    }

    /**
     * Runs after the XML children are added, so the layout's scrollable view stays at index 0 and
     * the bar follows it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 指示器加在最后，画在内容之上
        mProgress = new ProgressBar(getContext());
        mProgress.setVisibility(View.GONE);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    private boolean startPull(MotionEvent ev) {
        // Requires all three: not already refreshing, the finger moved down past the slop since
        // DOWN, and a child that cannot scroll further up.
        return !mRefreshing && ev.getY() - mDownY > mTouchSlop && !getChildAt(0).canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // DOWN always resets the state, and returning false lets the child get the press and
        // ordinary scrolls.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startPull(ev)) {
            mPulling = true;
        }
        // Once true, the child gets a cancel and the rest of the gesture comes to onTouchEvent.
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Computed for every action; on UP it is the total drag since the recorded DOWN.
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // DOWN reaches this point only when no child took it, so the start point is
                // recorded here as well.
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Covers gestures that come to this view directly rather than through
                // interception.
                if (!mPulling && startPull(ev)) {
                    mPulling = true;
                }
                if (mPulling) {
                    // The content follows at half speed and never moves above its resting
                    // position: a 300px drag shifts it 150px.
                    getChildAt(0).setTranslationY(Math.max(0, dy / 2));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    getChildAt(0).setTranslationY(0);
                    // Only a real lift refreshes, and CANCEL just snaps back. At density 2 the
                    // trigger is 128px, so a 300px drag (150) refreshes and a 200px drag (100)
                    // does not.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy / 2 > mTrigger) {
                        setRefreshing(true);
                        // A listener must be set by the time a pull can complete.
                        mListener.onRefresh();
                    }
                }
                break;
        }
        // Consuming every event keeps the gesture coming to this view after a DOWN it received.
        return true;
    }
}
