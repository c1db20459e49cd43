/*
 * Returns the prebuilt fragment at each position and uses the array length as the page count. The
 * array is kept by reference, so it must not change size while the pager uses it.
 */
package com.prirenia.mobile.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 一组固定的 fragment 作为 ViewPager 的页面。
 */
public class SimpleViewPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] mFragments;

    public SimpleViewPagerAdapter(FragmentManager fm, Fragment[] fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }
}
