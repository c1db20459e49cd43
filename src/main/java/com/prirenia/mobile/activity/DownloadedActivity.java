/*
 * A Runnable reposts itself through a Handler tied to the main thread. onResume starts the chain,
 * and onPause removes the pending post, which ends it.
 */
package com.prirenia.mobile.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirenia.mobile.util.DownloadUtil;
import com.prirenia.yunxin.R;

/**
 * Target of the download notification: shows the update download's progress, refreshed every
 * half second while the screen is in front.
 */
public class DownloadedActivity extends BaseActivity {
    private ProgressBar pbDownload;
    private TextView tvDownload;
    /**
     * Created along with the activity on the main thread, so refresh runs there and may update
     * views.
     */
    private Handler handler = new Handler();

    private Runnable refresh = new Runnable() {
        @Override
        public void run() {
            DownloadUtil.DownloadInfo di = DownloadUtil.getInstance().getDownloadInfo();
            if (di == null) {
                tvDownload.setText(R.string.download_none);
            } else {
                // The file length is 0 until the server has answered.
                int percent = di.fileLength > 0 ? (int) (di.curLength * 100L / di.fileLength) : 0;
                pbDownload.setProgress(percent);
                tvDownload.setText(getString(R.string.download_progress, percent, di.curLength / 1024, di.fileLength / 1024));
            }
            handler.postDelayed(this, 500);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded);
        setTitle(R.string.downloaded_title, R.drawable.ic_back, 0, this);
        pbDownload = (ProgressBar) findViewById(R.id.pb_download);
        tvDownload = (TextView) findViewById(R.id.tv_download);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.post(refresh);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without this removal, the chain would keep running, and keep holding the activity, after
        // the screen leaves the front.
        handler.removeCallbacks(refresh);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }
}
