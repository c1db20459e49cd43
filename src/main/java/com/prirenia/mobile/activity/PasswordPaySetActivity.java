/*
 * A title-only screen: it inflates activity_title_only, shows pay_pwd_set_title with a back icon,
 * and finishes when iv_title_left is clicked.
 */
package com.prirenia.mobile.activity;

import android.os.Bundle;
import android.view.View;

import com.prirenia.yunxin.R;

public class PasswordPaySetActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_only);
        setTitle(R.string.pay_pwd_set_title, R.drawable.ic_back, 0, this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }
}
