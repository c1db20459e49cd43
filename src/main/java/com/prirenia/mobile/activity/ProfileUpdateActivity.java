package com.prirenia.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.yunxin.R;

/**
 * Edits the "profile" text. For profileType 1 it is the local area code and is stored; the new
 * text goes back to the opener as "profile".
 */
public class ProfileUpdateActivity extends BaseActivity {
    private EditText etProfile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_update);
        setTitle(R.string.profile_update_title, R.drawable.ic_back, 0, this);
        etProfile = (EditText) findViewById(R.id.et_profile);
        // DialSetActivity passes the TextView's CharSequence, not a String.
        etProfile.setText(getIntent().getCharSequenceExtra("profile"));
        findViewById(R.id.btn_profile_save).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.btn_profile_save:
                String profile = etProfile.getText().toString();
                if (getIntent().getIntExtra("profileType", 0) == 1) {
                    OtherConfApp.saveLocationCode(this, profile);
                }
                Intent data = new Intent();
                data.putExtra("profile", profile);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}
