/*
 * ViewPager that ignores touch: it never intercepts or consumes events, so swipes go to its
 * children or parents, and pages change only through calls such as setCurrentItem.
 */
package com.prirenia.mobile.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动的ViewPager：页面只由标题点击切换（标题的选中状态只在点击时更新）。
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
