/*
 * Fills the detail views once at creation from a serialized CallLogData extra; with no extra, the
 * views keep their layout text. The date and duration are formatted through DateUtil helpers, and
 * the location through a format string.
 */
package com.prirenia.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirenia.mobile.data.CallLogData;
import com.prirenia.yunxin.R;
import com.prirenia.yunxin.utils.DateUtil;

/**
 * Shows one call log entry handed over as "extra_calllog_name".
 */
public class ContactCallDetailActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_detail);
        setTitle(R.string.call_detail_title, R.drawable.ic_back, 0, this);
        CallLogData data = (CallLogData) getIntent().getSerializableExtra("extra_calllog_name");
        if (data == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_call_name)).setText(data.name);
        ((TextView) findViewById(R.id.tv_call_number)).setText(data.number);
        // The first two elements of the returned array fill the two placeholders of
        // call_detail_date.
        String[] date = DateUtil.dfCallLogd(data.date);
        ((TextView) findViewById(R.id.tv_call_date)).setText(getString(R.string.call_detail_date, date[0], date[1]));
        // 通话时长以秒计
        ((TextView) findViewById(R.id.tv_call_duration)).setText(getString(R.string.call_detail_duration, DateUtil.formatMiss2(data.duration)));
        ((TextView) findViewById(R.id.tv_call_location)).setText(getString(R.string.call_detail_location, data.location == null ? "" : data.location));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }
}
