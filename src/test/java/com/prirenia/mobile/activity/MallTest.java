/*
 * Robolectric tests for the mall. They cover the first page built from a taobao_index reply,
 * coupon rows, the category grid, and search. They also cover the search bar that fades in as the
 * list scrolls, paging at the bottom, pull to refresh, and the two-hour cache of the first page.
 * The goods detail screen and search history are tested too. coupon() and page() build the JSON
 * bodies the backend returns, and openMall waits until the list holds the expected row count. The
 * counts used here are the coupon count plus two rows placed before the coupons, so page(2) gives
 * 4 and page(8) gives 10.
 */
package com.prirenia.mobile.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.graphics.ColorUtils;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.google.gson.Gson;
import com.prirenia.mobile.FakeBackend;
import com.prirenia.mobile.adapter.MallRecyAdapter;
import com.prirenia.mobile.app.UserConfApp;
import com.prirenia.mobile.data.MallDataBean;
import com.prirenia.mobile.db.SearchHistoryDao;
import com.prirenia.mobile.util.ACache;
import com.prirenia.yunxin.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MallTest {
    private FakeBackend backend;
    private Context ctx = RuntimeEnvironment.getApplication();

    static String coupon(int id, String price, float fee, float amount) {
        return "{\"num_iid\":" + id + ",\"title\":\"C" + id + "\",\"pict_url\":\"\",\"item_url\":\"http://item/" + id
                + "\",\"coupon_click_url\":\"http://coupon/" + id + "\",\"zk_final_price\":\"" + price
                + "\",\"coupon_start_fee\":" + fee + ",\"coupon_amount\":" + amount + ",\"volume\":12,\"me\":\"m" + id + "\"}";
    }

    /**
     * Builds a successful first page with no banners, two categories (16 A and 18 B) and n
     * coupons. Each coupon is priced 30 with start fee 30 and amount 5.
     */
    static String page(int n) {
        StringBuilder b = new StringBuilder("{\"code\":0,\"banner\":[],\"category\":[{\"id\":16,\"title\":\"A\"},{\"id\":18,\"title\":\"B\"}],\"coupon_list\":[");
        for (int i = 1; i <= n; i++) b.append(i > 1 ? "," : "").append(coupon(i, "30", 30, 5));
        return b.append("]}").toString();
    }

    @Before
    public void setUp() throws Exception {
        UserConfApp.saveAccount(ctx, "13800138000", "13800138000", "123456");
        UserConfApp.setAccountValid(ctx, true);
        backend = new FakeBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Opens a new MallActivity and waits for its adapter to reach rows items, then runs 50 ms of
     * main-looper time so the rows are laid out.
     */
    private RecyclerView openMall(final int rows) {
        Activity a = Robolectric.buildActivity(MallActivity.class).setup().get();
        final RecyclerView recy = (RecyclerView) a.findViewById(R.id.mall_recy);
        FakeBackend.waitUntil(() -> recy.getAdapter() != null && recy.getAdapter().getItemCount() == rows);
        idle();
        return recy;
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    /**
     * Takes the next activity started by an Activity, or by the Activity behind a View's context,
     * and asserts its class before returning it.
     */
    static Intent next(Object v, Class<?> c) {
        Intent i = shadowOf((Activity) (v instanceof View ? ((View) v).getContext() : v)).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Sends one touch at x 100 and height y, timed t ms after now, so a down, move and up with
     * growing t form one gesture. The looper then runs 50 ms.
     */
    private static void touch(View v, int action, float y, long t) {
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis() + t, action, 100, y, 0);
        v.dispatchTouchEvent(e);
        idle();
    }

    @Test
    public void mallShowsFirstPageAndOpensCouponCategoryAndSearch() {
        backend.reply("taobao_index", page(2));
        RecyclerView recy = openMall(4);
        // Position 3 is the second coupon, C2, so its click passes coupon m2.
        View row = recy.findViewHolderForAdapterPosition(3).itemView;
        assertEquals("C2", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.performClick();
        Intent i = next(recy, MallGoodsDetailActivity.class);
        assertEquals("m2", ((MallDataBean.CouponListBean) i.getParcelableExtra("data")).me);

        // Position 1 holds the category grid, and its item 1 is the second category, id 18 titled
        // B.
        GridView grid = (GridView) recy.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.grid);
        grid.performItemClick(null, 1, 1);
        i = next(recy, CategoryListActivity.class);
        assertEquals("18", i.getStringExtra("id"));
        assertEquals("B", i.getStringExtra("title"));

        ((View) recy.getParent().getParent()).findViewById(R.id.edit_search).performClick();
        // The search box, found two parents up from the list, opens SearchActivity.
        next(recy, SearchActivity.class);
    }

    @Test
    public void mallFadesSearchBarPagesAtBottomAndRefreshesOnPull() {
        backend.reply("taobao_index", page(8));
        RecyclerView recy = openMall(10);
        View bar = ((View) recy.getParent().getParent()).findViewById(R.id.ll_search);
        // After 250 px of scroll the bar's background is halfway between transparent and white.
        recy.scrollBy(0, 250);
        int white = ctx.getResources().getColor(R.color.white);
        assertEquals(ColorUtils.blendARGB(0, white, 0.5f), ((ColorDrawable) bar.getBackground()).getColor());

        // The next-page reply holds one coupon, so a successful load grows the list from 10 to 11
        // rows.
        backend.reply("taobao_item_coupon", "{\"code\":0,\"data\":[" + coupon(20, "9", 1, 1) + "]}");
        // At the bottom the list cannot scroll further and the bar is fully white.
        recy.scrollBy(0, 100000);
        assertFalse(recy.canScrollVertically(1));
        assertEquals(white, ((ColorDrawable) bar.getBackground()).getColor());
        // An upward drag at the bottom asks for the next page. The request carries page_no 1 and
        // all category ids joined by commas.
        touch(recy, MotionEvent.ACTION_DOWN, 300, 0);
        touch(recy, MotionEvent.ACTION_MOVE, 200, 5000);
        touch(recy, MotionEvent.ACTION_UP, 200, 10000);
        assertEquals("1", backend.form("taobao_item_coupon").get("page_no"));
        assertEquals("16,18", backend.forms.get("taobao_item_coupon").get("cat_ids"));
        final RecyclerView r = recy;
        FakeBackend.waitUntil(() -> r.getAdapter().getItemCount() == 11);

        // Back at the top, a drag from 10 to 460 on the list's parent pulls to refresh. This asks
        // for taobao_index a second time and returns the list to 10 rows.
        recy.scrollBy(0, -100000);
        View pull = (View) recy.getParent();
        touch(pull, MotionEvent.ACTION_DOWN, 10, 0);
        touch(pull, MotionEvent.ACTION_MOVE, 200, 100);
        touch(pull, MotionEvent.ACTION_MOVE, 460, 200);
        touch(pull, MotionEvent.ACTION_UP, 460, 300);
        FakeBackend.waitUntil(() -> Collections.frequency(backend.paths, "taobao_index") == 2 && r.getAdapter().getItemCount() == 10);
        assertEquals(1, recy.getItemDecorationCount());   // the item gaps stay as they were
        backend.forms.clear();   // paging starts over after the refresh
        recy.scrollBy(0, 100000);
        touch(recy, MotionEvent.ACTION_DOWN, 300, 0);
        touch(recy, MotionEvent.ACTION_MOVE, 200, 5000);
        touch(recy, MotionEvent.ACTION_UP, 200, 10000);
        assertEquals("1", backend.form("taobao_item_coupon").get("page_no"));
    }

    @Test
    public void discountShowsOnlyWhenPriceReachesStartFee() {
        // A plain Activity is enough to host the adapter, which is built and bound directly
        // without a list.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(a);
        MallDataBean bean = new Gson().fromJson("{\"banner\":[],\"category\":[],\"coupon_list\":["
                + coupon(1, "30", 30, 5) + "," + coupon(2, "29.9", 30, 5) + "," + coupon(3, "31", 30, 4) + "]}", MallDataBean.class);
        MallRecyAdapter adapter = new MallRecyAdapter(a, bean, bean.coupon_list);
        // View type 2 is a coupon row; positions 2, 3 and 4 are coupons 1, 2 and 3.
        RecyclerView.ViewHolder h = adapter.createViewHolder(parent, 2);
        TextView discount = (TextView) h.itemView.findViewById(R.id.discount_price);
        adapter.bindViewHolder(h, 2);
        // Coupon 1 costs 30, which reaches its start fee of 30, so its amount 5 shows.
        assertEquals("券：5.0", discount.getText().toString());
        adapter.bindViewHolder(h, 3);   // a recycled row below the start fee loses the old amount
        assertEquals("券：", discount.getText().toString());
        // Coupon 3 costs 31, above the fee of 30, so its amount 4 shows again.
        adapter.bindViewHolder(h, 4);
        assertEquals("券：4.0", discount.getText().toString());
    }

    @Test
    public void mallCachesGoodFirstPageForTwoHours() throws Exception {
        // A reply with code 1 only toasts its msg and leaves mallCache empty.
        backend.reply("taobao_index", "{\"code\":1,\"msg\":\"维护中\"}");
        Robolectric.buildActivity(MallActivity.class).setup();
        FakeBackend.waitUntil(() -> "维护中".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ACache.get(ctx).getAsString("mallCache"));

        backend.reply("taobao_index", page(2));
        long before = System.currentTimeMillis();
        openMall(4);
        // The cache file begins with a long deadline in ms, which must lie two hours (7200000 ms)
        // after the time of saving.
        DataInputStream in = new DataInputStream(new FileInputStream(new File(ctx.getCacheDir(), "ACache/mallCache")));
        long deadline = in.readLong();
        in.close();
        assertTrue(deadline >= before + 7200000L && deadline <= System.currentTimeMillis() + 7200000L);

        // This reply has three coupons; had it been used, the list would hold 5 rows, not 4.
        backend.reply("taobao_index", page(3));
        openMall(4);                   // served from the cache, no request
        assertEquals(2, Collections.frequency(backend.paths, "taobao_index"));

        // Rewrites the cached page with a 1 s lifetime. After 1.1 s a read returns null and the
        // file is gone.
        ACache.get(ctx).put("mallCache", ACache.get(ctx).getAsString("mallCache"), 1);
        Thread.sleep(1100);
        assertNull(ACache.get(ctx).getAsString("mallCache"));
        assertFalse(new File(ctx.getCacheDir(), "ACache/mallCache").exists());
        openMall(5);                   // expired: the server's page again
        assertEquals(3, Collections.frequency(backend.paths, "taobao_index"));
    }

    @Test
    public void detailShowsCouponAndExchangesIt() {
        MallDataBean.CouponListBean c = new Gson().fromJson(coupon(7, "30", 30, 5), MallDataBean.CouponListBean.class);
        Activity a = Robolectric.buildActivity(MallGoodsDetailActivity.class,
                new Intent(ctx, MallGoodsDetailActivity.class).putExtra("data", c)).setup().get();
        // Price 30 is shown with a yen sign, and the sold count uses volume 12.
        assertEquals("¥30", ((TextView) a.findViewById(R.id.price)).getText().toString());
        assertEquals("已售12件", ((TextView) a.findViewById(R.id.seal_num)).getText().toString());

        // Details opens item_url in WebViewActivity.
        a.findViewById(R.id.btn_detail).performClick();
        assertEquals("http://item/7", next(a, WebViewActivity.class).getStringExtra("url"));

        // A refused convert (code 3) toasts its msg and starts no screen.
        backend.reply("taobao_coupon_convert", "{\"code\":3,\"msg\":\"余额不足\"}");
        a.findViewById(R.id.btn_recharge).performClick();
        FakeBackend.waitUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(a).getNextStartedActivity());

        backend.reply("taobao_coupon_convert", "{\"code\":0,\"msg\":\"ok\"}");
        a.findViewById(R.id.btn_recharge).performClick();
        // On success the coupon link opens. The form sent balance as cate along with the coupon's
        // me value.
        FakeBackend.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals("http://coupon/7", next(a, WebViewActivity.class).getStringExtra("url"));
        assertEquals("balance", backend.forms.get("taobao_coupon_convert").get("cate"));
        assertEquals("m7", backend.forms.get("taobao_coupon_convert").get("me"));
    }

    /**
     * Types the text and taps the search button.
     */
    private static void search(Activity a, String text) {
        ((EditText) a.findViewById(R.id.edit_search)).setText(text);
        a.findViewById(R.id.search_txt).performClick();
    }

    @Test
    public void searchOpensResultsAndKeepsHistory() {
        // Empties stored history so the counts start at zero.
        SearchHistoryDao.getInstance().deleteData();
        Activity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup hist = (ViewGroup) a.findViewById(R.id.tfl_hist);
        // A blank query starts nothing and adds no history.
        search(a, "  ");
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(0, hist.getChildCount());

        search(a, " phone ");
        // The query is trimmed before it is passed as the search extra.
        assertEquals("phone", next(a, CategoryListActivity.class).getStringExtra("search"));
        search(a, "case");
        search(a, "phone");
        shadowOf(a).clearNextStartedActivities();
        assertEquals(2, hist.getChildCount());   // newest first, no duplicate
        assertEquals("phone", ((TextView) hist.getChildAt(0)).getText().toString());
        // The older entry, case, runs its search again when tapped.
        hist.getChildAt(1).performClick();
        assertEquals("case", shadowOf(a).getNextStartedActivity().getStringExtra("search"));

        // Delete empties both the shown history and the stored rows.
        a.findViewById(R.id.txt_delete).performClick();
        assertEquals(0, hist.getChildCount());
        assertTrue(SearchHistoryDao.getInstance().queryData("").isEmpty());
    }
}
