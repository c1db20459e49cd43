/*
 * Scroll listener that calls onBottom once a RecyclerView has settled and cannot scroll further
 * down; subclasses override onBottom, which does nothing here.
 */
package com.prirenia.mobile.util;

import android.support.v7.widget.RecyclerView;

/**
 * 滑动停止时列表已不能再向下滚动就回调 onBottom()
 */
public class OnRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Checking only on IDLE gives one call per gesture that ends at the bottom rather than one
        // per scroll frame; canScrollVertically(1) tests the downward direction.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
            onBottom();
        }
    }

    public void onBottom() {
    }
}
