/*
 * Reads the cached OtherConfApp.rcmdPojo once in onCreate. Universal-Image-Loader loads its
 * qr_code URL into the image view, and the tip text is set beside it.
 */
package com.prirenia.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.yunxin.R;

/**
 * The invite QR code image and its tip from OtherConfApp.rcmdPojo; empty while none is loaded.
 */
public class QRCodeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        setTitle(R.string.qr_code_title, R.drawable.ic_back, 0, this);
        // The cache is checked only here, so data that arrives after this screen opens appears
        // only when the screen is opened again.
        if (OtherConfApp.rcmdPojo != null) {
            ImageLoader.getInstance().displayImage(OtherConfApp.rcmdPojo.qr_code, (ImageView) findViewById(R.id.iv_qr_code));
            ((TextView) findViewById(R.id.tv_qr_code_tip)).setText(OtherConfApp.rcmdPojo.qr_code_tip);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }
}
