/*
 * A title-only screen with a back icon that finishes when iv_title_left is clicked. If the
 * "cardname" extra is absent, getStringExtra returns null and that null is passed as the title.
 */
package com.prirenia.mobile.activity;

import android.os.Bundle;
import android.view.View;

import com.prirenia.yunxin.R;

public class RechargeCardActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_only);
        // 标题由打开方传入的 cardname 决定
        setTitle(getIntent().getStringExtra("cardname"), R.drawable.ic_back, 0, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }
}
