/*
 * ListView subclass that adds no behaviour; it has only the XML-inflation constructor, so it
 * cannot be built in code from a Context alone.
 */
package com.prirenia.swipelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 通话记录列表（ListView）。
 */
public class SwipeMenuListView extends ListView {

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
