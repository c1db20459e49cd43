/*
 * Offers three keypad background images. Tapping one saves its drawable resource through
 * OtherConfApp and closes the screen.
 */
package com.prirenia.mobile.activity;

import android.os.Bundle;
import android.view.View;

import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.yunxin.R;

/**
 * Picks the keypad background. It is stored as a drawable URI that Universal-Image-Loader loads.
 */
public class KeyboardBgActivity extends BaseActivity {
    /**
     * Parallel to bgs: the view at ids[i] selects bgs[i], so both arrays must keep the same length
     * and order.
     */
    private final int[] ids = {R.id.iv_kb_bg_1, R.id.iv_kb_bg_2, R.id.iv_kb_bg_3};
    private final int[] bgs = {R.drawable.kb_bg_1, R.drawable.kb_bg_2, R.drawable.kb_bg_3};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_bg);
        setTitle(R.string.keyboard_bg_title, R.drawable.ic_back, 0, this);
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
            return;
        }
        for (int i = 0; i < ids.length; i++) {
            if (v.getId() == ids[i]) {
                OtherConfApp.saveKeyBoardBg(this, "drawable://" + bgs[i]);
                finish();
            }
        }
    }
}
