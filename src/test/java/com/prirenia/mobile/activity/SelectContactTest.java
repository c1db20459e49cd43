/*
 * Robolectric tests of the contact picker screen. Setup fills the contacts provider through
 * ContactManagerTest.load and then builds the activity. The tests type into the search box, read
 * contact names back from the list adapter, click a row, and touch the alphabet ruler. Each helper
 * idles the main looper after acting, so work the screen posts runs before anything is read.
 */
package com.prirenia.mobile.activity;

import android.app.Activity;
import android.view.*;
import android.widget.*;

import com.prirenia.mobile.app.ContactManagerTest;
import com.prirenia.mobile.data.ContactBean;
import com.prirenia.yunxin.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectContactTest {
    private Activity act;
    private ListView list;

    @Before
    public void setUp() {
        // Both 李四 rows carry contact id "2" and merge into one contact, so five rows become the
        // four contacts that load waits for.
        ContactManagerTest.load(4, new String[]{"张三", "13800138000", "1"}, new String[]{"李四", "13900000000", "2"},
                new String[]{"李四", "13911111111", "2"}, new String[]{"王五", "0101234", "3"}, new String[]{"Alice", "12345", "4"});
        act = Robolectric.buildActivity(SelectContactActivity.class).setup().get();
        list = (ListView) act.findViewById(R.id.lv_contact);
    }

    private String search(String text) {
        ((EditText) act.findViewById(R.id.et_search)).setText(text);
        // Idling runs whatever the text change posted to the main looper; reading the adapter
        // before that would show the previous list.
        ShadowLooper.idleMainLooper();
        // Each name is followed by a comma, so an empty result is "" and four contacts give four
        // trailing commas.
        String names = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) names += ((ContactBean) list.getAdapter().getItem(i)).mContactName + ",";
        return names;
    }

    @Test
    public void searchesAndReturnsPickedContact() {
        // An empty query lists every contact in sorted order, with the Latin name ahead of the
        // Chinese ones.
        assertEquals("Alice,李四,王五,张三,", search(""));
        assertEquals("李四,", search("1391"));
        // Row 0 is the only hit; clicking it should return name and phone extras with RESULT_OK
        // and finish the picker.
        list.performItemClick(null, 0, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals("李四 13900000000", shadowOf(act).getResultIntent().getStringExtra("name") + " "
                + shadowOf(act).getResultIntent().getStringExtra("phone"));
        assertTrue(act.isFinishing());
    }

    @Test
    public void searchesByNamePinyinInitialsNumberAndClears() {
        assertEquals("张三,", search("张"));
        assertEquals("李四,", search("lisi"));
        assertEquals("王五,", search("ww"));
        assertEquals("王五,", search("01012"));
        assertEquals("", search("qq"));
        act.findViewById(R.id.bt_search_del).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(View.GONE, act.findViewById(R.id.bt_search_del).getVisibility());
    }

    private void touch(int action, char letter) {
        View ruler = act.findViewById(R.id.alpha);
        // Each letter gets an equal band, 1/26 of the ruler height, and the touch lands in the
        // band's middle; for 'W' (index 22) y is height * 22.5 / 26.
        ruler.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, ruler.getHeight() * (letter - 'A' + 0.5f) / 26, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rulerJumpsToLetter() {
        TextView letter = (TextView) act.findViewById(R.id.tv_alpha);
        touch(MotionEvent.ACTION_DOWN, 'W');
        assertEquals("W", letter.getText().toString());
        assertEquals(View.VISIBLE, letter.getVisibility());
        // Position 2 is 王五 in the sorted list Alice, 李四, 王五, 张三.
        assertEquals(2, list.getSelectedItemPosition());
        touch(MotionEvent.ACTION_MOVE, 'B');   // no contact under B: nothing moves
        assertEquals("W", letter.getText().toString());
        assertEquals(2, list.getSelectedItemPosition());
        touch(MotionEvent.ACTION_UP, 'B');
        // Advancing the clock 600 ms lets a delayed hide of the letter overlay run.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals(View.GONE, letter.getVisibility());
    }
}
