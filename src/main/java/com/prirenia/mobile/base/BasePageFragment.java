package com.prirenia.mobile.base;

import android.os.Bundle;

/**
 * A page inside a ViewPager: fetchData runs once, when the page is first visible and its view has
 * been created.
 */
public abstract class BasePageFragment extends BaseFragment {

    private boolean mViewCreated;

    private boolean mDataFetched;

    public abstract void fetchData();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        fetchDataIfReady();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mViewCreated = true;
        fetchDataIfReady();
    }

    private void fetchDataIfReady() {
        if (getUserVisibleHint() && mViewCreated && !mDataFetched) {
            mDataFetched = true;
            fetchData();
        }
    }
}
