/*
 * Robolectric tests of ContactManager, backed by an in-test contacts provider that serves fixed
 * rows and logs every insert and delete. load installs the rows, clears the shared contact list
 * and polls until loading produces the expected count; SelectContactTest reuses it. The tests
 * cover merging and sorting contacts, T9 and keyword search, phone prefix stripping, rewriting a
 * contact, and default head images.
 */
package com.prirenia.mobile.app;

import android.content.*;
import android.database.*;
import android.net.Uri;

import com.prirenia.mobile.FakeBackend;
import com.prirenia.mobile.data.ContactBean;
import com.prirenia.yunxin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.util.*;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class ContactManagerTest {

    /** The contacts provider: data/phones rows {name, number, contact id}; writes are logged. */
    public static class Contacts extends ContentProvider {
        /**
         * The rows are static so that load can set them before Robolectric creates the provider
         * instance.
         */
        static String[][] rows;
        static List<String> writes = new ArrayList<String>();
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] cols, String sel, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(cols);
            for (int i = 0; i < rows.length; i++) {
                // The projection must have six columns for the phones path and one for any other
                // path, or addRow fails; every other query returns one row holding 7 for each
                // stored row.
                c.addRow(uri.getPath().equals("/data/phones") ? new Object[]{i, rows[i][0], rows[i][1], "", rows[i][2], 0} : new Object[]{7});
            }
            return c;
        }
        public Uri insert(Uri uri, ContentValues v) {
            // Each insert is logged as path, data1 and data2, and gets id 7, which is the same id
            // other queries report.
            writes.add(uri.getPath() + " " + v.getAsString("data1") + " " + v.getAsString("data2"));
            return ContentUris.withAppendedId(uri, 7);
        }
        public int delete(Uri uri, String sel, String[] args) {
            // A leading "-" marks a delete in the log, followed by the selection and its
            // arguments.
            writes.add("-" + uri.getPath() + " " + sel + Arrays.toString(args));
            return 1;
        }
        public String getType(Uri uri) { return null; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Puts the rows into the contacts provider and lets ContactManager load them (n contacts). */
    public static void load(final int n, String[]... rows) {
        Contacts.rows = rows;
        Contacts.writes.clear();
        // The provider is registered under the system contacts authority, so ContactManager's
        // queries reach it.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        // Clearing the shared list first means the wait below counts only this load.
        ContactManager.CONTACTLIST.clear();
        ContactManager.getInstance().loadContactData(RuntimeEnvironment.getApplication());
        // n must be the count after merging, or the poll never succeeds.
        FakeBackend.waitUntil(() -> ContactManager.CONTACTLIST.size() == n);
    }

    static void loadSample() {
        // The sample has formatted numbers, a +86 number, two rows for contact id 2, nameless
        // rows, and a null number for 王五; the expected result is five contacts, without 王五.
        load(5, new String[]{"张三", "138-0013-8000", "1"}, new String[]{"李四", "+8613900000000", "2"},
                new String[]{"李四", "13911111111", "2"}, new String[]{"", "10086", "3"}, new String[]{"王五", null, "5"},
                new String[]{"Alice", "12345", "4"}, new String[]{"", "110", "6"});
    }

    static String names(List<ContactBean> list) {
        // Returning null, not "", lets tests tell a null search result from an empty one.
        if (list == null) return null;
        String names = "";
        for (ContactBean b : list) names += b.mContactName + ",";
        return names;
    }

    @Test
    public void loadsMergesCleansAndSorts() {
        loadSample();
        // Nameless contacts are listed by their number, after the lettered names.
        assertEquals("Alice,李四,张三,10086,110,", names(ContactManager.CONTACTLIST));   // "#" names keep their order
        ContactBean lisi = ContactManager.CONTACTLIST.get(1);
        // The two 李四 rows merge into one number list; separators and the +86 prefix are stripped,
        // as 张三's number also shows.
        assertEquals(Arrays.asList("13900000000", "13911111111"), lisi.phoneNumList);
        assertEquals("L", lisi.mContactFirstLetter);
        assertEquals("13800138000", ContactManager.CONTACTLIST.get(2).mContactPhoneNumber);
        assertSame(lisi, ContactManager.getInstance().getContactByPhone("13911111111"));
        assertNull(ContactManager.getInstance().getContactByPhone("13911111112"));
        assertNull(ContactManager.getInstance().getContactByPhone(""));
    }

    @Test
    public void t9SearchMatchesPinyinInitialsAndDigits() {
        loadSample();
        ContactManager cm = ContactManager.getInstance();
        cm.t9Search(null);   // forget a no-result input an earlier test left
        assertEquals("张三,", names(cm.t9Search("94264726")));   // zhangsan
        assertEquals("张三", ContactManager.CONTACTLIST.get(2).getMatchKeywords().toString());
        // "97" is the keypad digits of the initials z and s.
        assertEquals("张三,", names(cm.t9Search("97")));         // zs
        assertEquals("李四,", names(cm.t9Search("5474")));       // lisi
        assertEquals("10086,张三,", names(cm.t9Search("8")));    // name match first, then number
        // A digit string that matches nothing gives an empty list.
        assertEquals("", names(cm.t9Search("0013999")));
        // Extending a digit string that already failed returns null at once.
        assertNull(cm.t9Search("00139994"));                      // no-result shortcut
        assertNull(cm.t9Search(null));
        // After a null reset, a fresh query searches again; "0013" is found in 张三's number.
        assertEquals("张三,", names(cm.t9Search("0013")));
    }

    @Test
    public void keywordSearchMatchesNamePinyinAndNumbers() {
        loadSample();
        ContactManager cm = ContactManager.getInstance();
        assertEquals("张三,", names(cm.searchByKeyword("zhangsan")));
        assertEquals("张三,", names(cm.searchByKeyword("zs")));
        assertEquals("李四,", names(cm.searchByKeyword("四")));
        assertEquals("Alice,", names(cm.searchByKeyword("LIC")));
        assertEquals("李四,", names(cm.searchByKeyword("139")));   // once, though both numbers match
        assertEquals("李四,", names(cm.searchByKeyword("1391")));
        // The "1391" search leaves 李四's shown number set to the one that matched.
        assertEquals("13911111111", ContactManager.CONTACTLIST.get(1).mContactPhoneNumber);
        assertEquals("", names(cm.searchByKeyword("xyz")));
        // A query of only spaces matches nothing.
        assertEquals("", names(cm.searchByKeyword("  ")));
    }

    @Test
    public void removePrefixStripsCountryAndIpPrefixes() {
        // Each case strips a leading +86, a 5-digit dialing prefix or separators; "0086" is left
        // as it is.
        assertEquals("13800138000", ContactManager.removePrefix("+86138-0013-8000"));
        assertEquals("13800138000", ContactManager.removePrefix("1795113800138000"));
        assertEquals("13800138000", ContactManager.removePrefix("+861790913800138000"));
        assertEquals("0101234", ContactManager.removePrefix("125930101234"));
        assertEquals("0101234", ContactManager.removePrefix("179110101234"));
        assertEquals("0086138", ContactManager.removePrefix("0086138"));
        assertNull(ContactManager.removePrefix(null));
    }

    @Test
    public void rewritesContactAndCyclesDefaultHeads() {
        loadSample();
        // The contact is rewritten: raw contacts with that display name are deleted, then data
        // rows for raw id 7, and then a raw contact, a name row and one phone row (data2 "1") for
        // each comma-separated number are inserted.
        ContactManager.insertPhone("客服", "111,222");
        assertEquals(Arrays.asList("-/raw_contacts display_name=?[客服]", "-/data raw_contact_id=?[7]",
                "/raw_contacts null null", "/data null 客服", "/data 111 1", "/data 222 1"), Contacts.writes);
        // Head images are chosen from the index: 9 gives bg_member3, and 14 gives the colour
        // bg_member1.
        assertEquals(R.drawable.bg_member3, ContactManager.getInstance().getDefaultHead(9));
        assertEquals(R.color.bg_member1, ContactManager.getInstance().getDefaultHeadColor(14));
    }
}
