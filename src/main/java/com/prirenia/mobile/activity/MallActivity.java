package com.prirenia.mobile.activity;

import android.os.Bundle;

import com.prirenia.yunxin.R;

/**
 * Hosts Mall2Fragment; replace removes any fragment already in the container.
 */
public class MallActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_container);

        getSupportFragmentManager().beginTransaction().replace(R.id.container,new Mall2Fragment()).commit();
    }
}
