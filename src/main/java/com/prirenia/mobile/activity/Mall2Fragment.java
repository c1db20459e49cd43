/*
 * Shows a two-column mall list of coupon items with a pull-to-refresh header, a search bar whose
 * background fades to white as the list scrolls, and page-by-page loading at the bottom. The first
 * page comes either from the "mallCache" entry in ACache or from TaobaoDataProtocol. A fresh first
 * page is written back to that cache and handed to showView, which rebuilds the adapter around the
 * shared itemList. Later pages come from TaobaoDataList2Protocol and are appended to that same
 * itemList. The inflated root view is kept in group, so the views, cache and listeners are set up
 * only on the first onCreateView.
 */
package com.prirenia.mobile.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.deyx.framework.network.http.IProviderCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prirenia.mobile.adapter.MallRecyAdapter;
import com.prirenia.mobile.app.UserConfApp;
import com.prirenia.mobile.base.BaseFragment;
import com.prirenia.mobile.data.MallDataBean;
import com.prirenia.mobile.protocol.TaobaoDataList2Protocol;
import com.prirenia.mobile.protocol.TaobaoDataProtocol;
import com.prirenia.mobile.util.ACache;
import com.prirenia.mobile.util.LogUtils;
import com.prirenia.mobile.util.OnRecyclerViewScrollListener;
import com.prirenia.mobile.util.SystemUtil;
import com.prirenia.mobile.util.ToastUtils;
import com.prirenia.mobile.util.ViewUtils;
import com.prirenia.mobile.view.PullToRefreshView;
import com.prirenia.mobile.view.SpaceItemDecoration;
import com.prirenia.yunxin.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Mall2Fragment extends BaseFragment {
    private static final String TAG = "Mall2Fragment";
    private Context mContext;
    /**
     * Root view kept across onCreateView calls; a non-null value means the views, cache and
     * listeners are already set up.
     */
    private View group;
    private PullToRefreshView mPullToRefreshView;
    private RecyclerView mRecy;
    /**
     * Items per page, sent as the page-size argument of each more-data request.
     */
    private int pageSize = 10;
    /**
     * Index of the last page loaded. showView resets it to 0 and each bottom-of-list event
     * advances it by one before the request, so the first extra request asks for page 1.
     */
    private int pageNo = 0;
    private MallRecyAdapter mAdapter;
    /**
     * Backing list for both the first page and appended pages. The same instance is handed to
     * MallRecyAdapter, so it is cleared and refilled rather than replaced.
     */
    private List<MallDataBean.CouponListBean> itemList = new ArrayList<>();
    private TextView mSearch;
    private LinearLayout ll_search;
    private ACache mACache;
    /**
     * Running sum of the vertical scroll deltas reported to onScrolled, used for the search bar
     * fade.
     */
    private int totalDy = 0;
    /**
     * Scroll distance over which the search bar goes from transparent to white.
     */
    private int bannerHeight = 500;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the cache, views and dialogs created later; onCreateView relies on it being set
        // before it runs.
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        if (group != null) {
            ViewGroup parent = (ViewGroup) group.getParent();
            if (parent != null) {
                parent.removeView(group);
            }
        } else {
            // Only reached on the first call, so everything in this branch runs once per fragment
            // instance.
            group = inflater.inflate(R.layout.fragment_mall, null);
            mACache = ACache.get(mContext);
            mPullToRefreshView = (PullToRefreshView) group.findViewById(R.id.pull_to_refresh);
            mRecy = (RecyclerView) group.findViewById(R.id.mall_recy);
            mSearch = (TextView) group.findViewById(R.id.edit_search);
            ll_search = (LinearLayout) group.findViewById(R.id.ll_search);
            // A cached first page skips the network request; pulling to refresh still fetches the
            // page and caches it again.
            String mallCacheJson = mACache.getAsString("mallCache");
            if (mallCacheJson != null) {
                //有缓存数据直接读取
                readCache(mallCacheJson);
            } else {
                requestData();
            }
            ViewUtils.init(mContext);
            initListener();
        }
        return group;
    }

    private void initListener() {
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page one through requestData, whose callbacks all end the
                // refresh spinner.
                requestData();
            }
        });
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, SearchActivity.class));
            }
        });
        mRecy.addOnScrollListener(new OnRecyclerViewScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // The page number is advanced before the request, and none of the callbacks in
                // addMoreData change it.
                pageNo++;
                addMoreData(pageNo);
            }
        });

        mRecy.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is negative when scrolling back up, so the sum falls again toward the top.
                totalDy = totalDy + dy;
                if (totalDy <= bannerHeight) {
                    // Example: a totalDy of 250 gives alpha 250 / 500 = 0.5, a half-transparent
                    // white blended from the fully transparent color 0.
                    float alpha = (float) totalDy / bannerHeight;
                    ll_search.setBackgroundColor(ColorUtils.blendARGB(0, ContextCompat.getColor(mContext, R.color.white), alpha));
                } else {
                    // Past bannerHeight the background stays fully white (ratio 1).
                    ll_search.setBackgroundColor(ColorUtils.blendARGB(0, ContextCompat.getColor(mContext, R.color.white), 1));
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LogUtils.i(TAG, "newState: " + newState);
                //获得 RecyclerView 的 LayoutManager
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // The GridLayoutManager set in showView is a LinearLayoutManager, so this branch
                // runs for the grid too.
                if (layoutManager instanceof LinearLayoutManager) {
                    //如果是LinearLayoutManager
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    //获得第一个显示的位置
                    int firstItemPosition = linearManager.findFirstVisibleItemPosition();
                    // The adapter is asked to take focus only when the top item is the first
                    // visible one.
                    if (firstItemPosition == 0) {
                        mAdapter.requestFocus();
                    }
                }
            }
        });

    }

    private void addMoreData(int pageNo) {
        // Shows the shared loading dialog; every callback below hides it.
        showLoading();
        new TaobaoDataList2Protocol(0, "", UserConfApp.getUid(mContext),
                UserConfApp.getPwd(mContext), "", "16,18", "0", pageSize + "", pageNo + "",
                new IProviderCallback<String>() {
                    @Override
                    public void onSuccess(String resp) {
                        hideLoading();
                        try {
                            JSONObject obj = new JSONObject(resp);
                            int code = obj.getInt("code");
                            // A non-zero code is dropped without a message, and a malformed body
                            // only prints the JSONException.
                            if (code == 0) {
                                String dataS = obj.getString("data");
                                // The data field holds a JSON array of coupon items; the TypeToken
                                // makes Gson build CouponListBean elements.
                                List<MallDataBean.CouponListBean> couponListBeen = new Gson().fromJson(dataS, new TypeToken<List<MallDataBean.CouponListBean>>(){}.getType());
                                // New items are appended after the existing ones. The adapter was
                                // given this same list in showView, so notifyDataSetChanged
                                // redraws with them.
                                itemList.addAll(couponListBeen);

                                // mAdapter stays null until showView has run once.
                                if (mAdapter != null) {
                                    mAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMsg, Object errorData) {
                        hideLoading();
                    }

                    @Override
                    public void onCancel() {
                        hideLoading();
                    }
                }).send();
    }

    public void showLoading() {
        // loadingDialog is the inherited field; it is built on first use and reused for later
        // requests.
        if (loadingDialog == null) {
            loadingDialog = SystemUtil.createLoadingDialog(mContext, getString(R.string.net_request));

        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // The dialog is dismissed and then cancelled. The isShowing check makes repeated calls
            // do nothing.
            loadingDialog.dismiss();
            loadingDialog.cancel();
        }
    }

    private void requestData() {
        showLoading();
        new TaobaoDataProtocol(UserConfApp.getUid(getContext()), UserConfApp.getPwd(getActivity()), new IProviderCallback<MallDataBean>() {

            @Override
            public void onSuccess(MallDataBean response) {
                hideLoading();
                // The dialog and spinner are cleared before the attachment check, so they stop
                // even when the result is discarded.
                mPullToRefreshView.setRefreshing(false);
                // A fragment no longer attached has no context to build the list with.
                if (!isAdded()) {
                    return;
                }
                if (response.code == 0) {
                    // Only a successful response is cached. It is cached before showView, so a
                    // later first onCreateView can read it.
                    addCache(response);
                    showView(response);
                } else {
                    // An error code leaves the current list as it is and shows the server message.
                    ToastUtils.showShort(mContext, response.msg);
                }
            }

            @Override
            public void onFailed(int errorCode, String message, Object requestData) {
                hideLoading();
                mPullToRefreshView.setRefreshing(false);
            }

            @Override
            public void onCancel() {
                hideLoading();
                mPullToRefreshView.setRefreshing(false);
            }
        }).send();
    }

    /**
     * Replaces itemList contents with the first page, starts paging over and builds a new adapter
     * and layout manager on every call; the spacing decoration is added once.
     */
    private void showView(MallDataBean response) {
        itemList.clear();
        pageNo = 0;
        itemList.addAll(response.coupon_list);
        mAdapter = new MallRecyAdapter(mContext, response, itemList);
        // Two columns. The lookup below gives positions 0 and 1 a full row each, so from position
        // 2 on items pair up; for example, positions 2 and 3 share the third row.
        GridLayoutManager layoutManage = new GridLayoutManager(getContext(), 2);
        layoutManage.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                //前两项占满整行
                int spanSize;
                if (position <= 1) {
                    spanSize = 2;
                } else {
                    spanSize = 1;
                }
                return spanSize;
            }
        });
        if (mRecy.getItemDecorationCount() == 0) {
            // Spacing of 3 dp, converted to pixels for the current screen density.
            mRecy.addItemDecoration(new SpaceItemDecoration(ViewUtils.dip2px(getContext(), 3)));
        }
        mRecy.setLayoutManager(layoutManage);
        mRecy.setAdapter(mAdapter);
    }

    private void addCache(MallDataBean mallDataBean) {
        Gson gson = new Gson();
        // The whole response is stored as JSON, so readCache can rebuild the same MallDataBean,
        // including the coupon_list that showView reads.
        String json = gson.toJson(mallDataBean, MallDataBean.class);
        // Stored under the key onCreateView reads, with 7200 as the lifetime argument.
        mACache.put("mallCache", json, 7200);
        LogUtils.i(TAG, "添加缓存数据");
    }

    private void readCache(String mallCacheJson) {
        Gson gson = new Gson();
        // Goes through the same showView path as a network response, so paging restarts at page 0
        // on top of the cached first page.
        MallDataBean mallDataBean = gson.fromJson(mallCacheJson, MallDataBean.class);
        showView(mallDataBean);
        LogUtils.i(TAG, "读取缓存数据");
    }

    public void tabClick() {
        // mRecy is set only once onCreateView has run, so a tab click before that does nothing.
        if (mRecy != null) {
            mRecy.scrollToPosition(0);
        }
    }


}
