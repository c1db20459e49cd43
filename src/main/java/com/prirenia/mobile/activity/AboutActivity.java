/*
 * Fills the about screen once at creation from resources, package info and stored settings.
 * Tapping the back icon finishes it.
 */
package com.prirenia.mobile.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.yunxin.R;

/**
 * App name and version, with the company and copyright that ConfProtocol stored.
 */
public class AboutActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setTitle(R.string.about_title, R.drawable.ic_back, 0, this);
        ((TextView) findViewById(R.id.tv_about_name)).setText(R.string.app_name);
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            ((TextView) findViewById(R.id.tv_about_version)).setText(getString(R.string.about_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.tv_about_company)).setText(OtherConfApp.getCompanyName(this));
        ((TextView) findViewById(R.id.tv_about_copyright)).setText(OtherConfApp.getCopyright(this));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }
}
