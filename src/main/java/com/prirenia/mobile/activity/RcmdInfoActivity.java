/*
 * Fills a single text view by formatting the rcmd_info_text resource with fields of the cached
 * OtherConfApp.rcmdPojo and the uid from UserConfApp. When nothing is cached, the view keeps its
 * layout text.
 */
package com.prirenia.mobile.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirenia.mobile.app.OtherConfApp;
import com.prirenia.mobile.app.UserConfApp;
import com.prirenia.mobile.protocol.pojo.RcmdUserPojo;
import com.prirenia.yunxin.R;

/**
 * Account info from OtherConfApp.rcmdPojo: nickname, uid, inviter, invite link and the counts.
 */
public class RcmdInfoActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rcmd_info);
        setTitle(R.string.rcmd_info_title, R.drawable.ic_back, 0, this);
        RcmdUserPojo p = OtherConfApp.rcmdPojo;
        // The format arguments are positional: nickname, uid, father_uid, invite_url, then reg and
        // pay counts interleaved for one, two and three. The string resource must take them in
        // this order.
        if (p != null) {
            // father_uid and invite_url have no default, so null shows as empty.
            ((TextView) findViewById(R.id.tv_rcmd_info)).setText(getString(R.string.rcmd_info_text, p.nickname,
                    UserConfApp.getUid(this), p.father_uid == null ? "" : p.father_uid,
                    p.invite_url == null ? "" : p.invite_url,
                    p.reg_one, p.pay_one, p.reg_two, p.pay_two, p.reg_three, p.pay_three));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }
}
