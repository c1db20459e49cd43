package com.prirenia.mobile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.deyx.framework.network.http.IProviderCallback;
import com.prirenia.mobile.adapter.VideoRecyAdapter;
import com.prirenia.mobile.data.VideoBean;
import com.prirenia.mobile.protocol.VipVideoProtocol;
import com.prirenia.mobile.util.SystemUtil;
import com.prirenia.yunxin.R;

import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends BaseActivity {
    private RecyclerView recy;
    private List<VideoBean.BannerBean> banner = new ArrayList<>();
    private List<VideoBean.DataBean> grid = new ArrayList<>();
    private VideoRecyAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        setTitle("VIP影视", R.drawable.ic_back, 0, this);
        TextView rightTitle = (TextView) findViewById(R.id.tv_title_right);
        rightTitle.setVisibility(View.VISIBLE);
        rightTitle.setText("使用教程");
        rightTitle.setOnClickListener(this);
        adapter = new VideoRecyAdapter(this,banner,grid);
        recy = (RecyclerView) findViewById(R.id.recy);
        recy.setAdapter(adapter);
        recy.setLayoutManager(new LinearLayoutManager(this));
        getConfig();
    }
    private void getConfig() {
        loadingDialog = SystemUtil.createLoadingDialog(this, getString(R.string.net_request));
        loadingDialog.show();
        VipVideoProtocol protocol = new VipVideoProtocol(new IProviderCallback<VideoBean>() {
            @Override
            public void onSuccess(VideoBean obj) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog.cancel();
                }
                if (obj != null && obj.code == 0){
                        banner.clear();
                        banner.addAll(obj.banner);
                        grid.clear();
                        grid.addAll(obj.data);
                        adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(int code, String msg, Object obj) {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog.cancel();
                }
                if (code == -6) {
                    showToast(R.string.net_error);
                } else {
                    showToast(R.string.net_request_err);
                }
            }

            @Override
            public void onCancel() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    loadingDialog.cancel();
                }
                showToast(getString(R.string.net_request_cancel));
            }
        });
        protocol.send();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.tv_title_right:
                startActivity(new Intent(this,TeachActivity.class));
                break;
        }
    }
}
