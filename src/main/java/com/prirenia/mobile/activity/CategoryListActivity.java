/*
 * Reuses MallRecyAdapter with empty header data and lays the items out in a two-column grid. It
 * pages through TaobaoDataList2Protocol: onCreate loads page 0, and each time the bottom is
 * reached pageNo goes up and the next page loads. Each page's items are appended to itemList, the
 * list the adapter shows.
 */
package com.prirenia.mobile.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.deyx.framework.network.http.IProviderCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirenia.mobile.adapter.MallRecyAdapter;
import com.prirenia.mobile.app.UserConfApp;
import com.prirenia.mobile.data.MallDataBean;
import com.prirenia.mobile.protocol.TaobaoDataList2Protocol;
import com.prirenia.mobile.util.OnRecyclerViewScrollListener;
import com.prirenia.yunxin.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Coupons for a search keyword ("search") or a category ("id", "title"), one page more each time
 * the list reaches its bottom.
 */
public class CategoryListActivity extends BaseActivity {
    private int pageSize = 10;
    // 页码从 0 开始
    private int pageNo = 0;
    private String keyword;
    private String categoryId;
    private MallRecyAdapter mAdapter;
    private List<MallDataBean.CouponListBean> itemList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        keyword = getIntent().getStringExtra("search");
        categoryId = getIntent().getStringExtra("id");
        // A search keyword becomes the title; otherwise the category title extra is used. When
        // both are empty, the generic category_list_title string is used.
        String title = TextUtils.isEmpty(keyword) ? getIntent().getStringExtra("title") : keyword;
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.category_list_title);
        }
        setTitle(title, R.drawable.ic_back, 0, this);

        // The adapter's banner and category rows stay empty here.
        MallDataBean empty = new MallDataBean();
        empty.banner = new ArrayList<>();
        empty.category = new ArrayList<>();
        mAdapter = new MallRecyAdapter(this, empty, itemList);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Positions 0 and 1 are the adapter's header rows and take both columns.
                return position <= 1 ? 2 : 1;
            }
        });
        RecyclerView recy = (RecyclerView) findViewById(R.id.category_recy);
        recy.setLayoutManager(layoutManager);
        recy.setAdapter(mAdapter);
        recy.addOnScrollListener(new OnRecyclerViewScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // pageNo advances when the request is sent, not when its reply arrives.
                pageNo++;
                loadPage(pageNo);
            }
        });
        loadPage(pageNo);
    }

    private void loadPage(int page) {
        // A null keyword or category becomes an empty string. Page size and page number go as
        // decimal strings, for example "10" and "0" for the first page.
        new TaobaoDataList2Protocol(0, keyword == null ? "" : keyword, UserConfApp.getUid(this),
                UserConfApp.getPwd(this), categoryId == null ? "" : categoryId, "", "0", pageSize + "", page + "",
                new IProviderCallback<String>() {
                    @Override
                    public void onSuccess(String resp) {
                        try {
                            JSONObject obj = new JSONObject(resp);
                            if (obj.getInt("code") == 0) {
                                // data holds a JSON array of coupons, decoded with a TypeToken
                                // because the list's element type is otherwise lost to erasure.
                                List<MallDataBean.CouponListBean> list = new Gson().fromJson(obj.getString("data"),
                                        new TypeToken<List<MallDataBean.CouponListBean>>(){}.getType());
                                // Each page is appended without replacing earlier items, and the
                                // whole adapter is then redrawn.
                                itemList.addAll(list);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // A nonzero code shows the server's msg, which showToast skips if
                                // it is missing.
                                showToast(obj.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg, Object errorData) {
                        // Network failures get net_error; all other failures get net_request_err.
                        showToast(errorCode == -6 ? R.string.net_error : R.string.net_request_err);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).send();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
    }
}
