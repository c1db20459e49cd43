/*
 * Holds one guide tip: the View it points at, the TipView page it belongs to, its text and an
 * untyped extra. The constructor sets all four, but the fields are public and can change later.
 */
package com.prirenia.mobile.data;

import android.view.View;

import com.prirenia.mobile.view.TipView;

/**
 * 引导提示：指向的 View、所属页面和提示文字
 */
public class TipInfo {

    public View goal;

    public TipView.Page page;

    public String text;

    public Object extra;

    public TipInfo(View goal, TipView.Page page, String text, Object extra) {
        this.goal = goal;
        this.page = page;
        this.text = text;
        this.extra = extra;
    }
}
