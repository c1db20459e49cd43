/*
 * Reads the intent once in onCreate, and tapping the back icon finishes the screen.
 */
package com.prirenia.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirenia.mobile.data.ContactBean;
import com.prirenia.mobile.util.Constant;
import com.prirenia.yunxin.R;

/**
 * Shows the callee: the contact passed as "conatct", or else the number passed as "phone".
 */
public class CallWaitActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_wait);
        setTitle(R.string.call_wait_title, R.drawable.ic_back, 0, this);
        TextView tvName = (TextView) findViewById(R.id.tv_callee_name);
        TextView tvPhone = (TextView) findViewById(R.id.tv_callee_phone);
        ContactBean contact = (ContactBean) getIntent().getSerializableExtra(Constant.EXTRA_CONTACT);
        if (contact != null) {
            tvName.setText(contact.mContactName);
            tvPhone.setText(contact.mContactPhoneNumber);
        } else {
            // Without a contact, the name view keeps its layout text and only the number is set; a
            // missing phone extra leaves the number empty.
            tvPhone.setText(getIntent().getStringExtra(Constant.EXTRA_PHONE));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }
}
