/*
 * Drives the app's content provider only through the application ContentResolver, so every call
 * goes through its URI matching. The first test covers insert, default ordering, update and delete
 * on messages, a friend-info insert, a friends-to-friendinfo join and the MIME types. The second
 * checks that an id URI's id is combined with the caller's own selection rather than replacing it.
 * The third checks that paths the provider does not know throw on getType, insert and query but
 * give 0 on update and delete.
 */
package com.prirenia.mobile.db;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

/** Job 23: the app's content provider (registered under com.prirenia.yunxin.db); rules: id clauses, unknown URIs. */
@RunWith(RobolectricTestRunner.class)
public class DBProviderTest {

    private final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Builds an unread message row; its date decides where it lands in the default query order.
     */
    private static ContentValues msg(String title, long date) {
        ContentValues cv = new ContentValues();
        cv.put(FieldMessage.FIELD_TITLE, title);
        cv.put(FieldMessage.FIELD_DATE, date);
        cv.put(FieldMessage.FIELD_READ, 0);
        return cv;
    }

    /**
     * Reads one column of the first row and closes the cursor, so a caller cannot use the cursor
     * afterwards.
     */
    private static String first(Cursor c, String column) {
        c.moveToFirst();
        String s = c.getString(c.getColumnIndexOrThrow(column));
        c.close();
        return s;
    }

    private static int count(Cursor c) {
        int n = c.getCount();
        c.close();
        return n;
    }

    @Test
    public void storesMessagesAndFriendsThroughTheResolver() {
        Uri late = cr.insert(FieldMessage.CONTENT_URI, msg("late", 20));
        cr.insert(FieldMessage.CONTENT_URI, msg("early", 10));
        // With the table still empty in this test, the first insert gets row id 1, appended to the
        // collection URI.
        assertEquals("content://com.prirenia.yunxin.db/servermsgs/1", late.toString());
        // "early" comes back first although it was inserted second, so the default order is by
        // date ascending: 10 before 20.
        assertEquals("early", first(cr.query(FieldMessage.CONTENT_URI, null, null, null, null), "title"));

        ContentValues read = new ContentValues();
        read.put(FieldMessage.FIELD_READ, 1);
        // An id URI with no selection updates exactly that one row.
        assertEquals(1, cr.update(late, read, null, null));
        assertEquals("1", first(cr.query(late, null, null, null, null), "read"));
        assertEquals(1, cr.delete(late, null, null));
        // Only "early" is left after the delete through the id URI.
        assertEquals(1, count(cr.query(FieldMessage.CONTENT_URI, null, null, null, null)));

        cr.insert(FieldFriends.CONTENT_URI, FieldFriends.getContentValues(3, "u1", "-1"));
        ContentValues info = new ContentValues();
        info.put(FieldFrdInfo.FIELD_UID, "u1");
        info.put(FieldFrdInfo.FIELD_NAME, "Ann");
        Uri infoUri = cr.insert(FieldFrdInfo.CONTENT_URI, info);
        assertEquals("Ann", first(cr.query(infoUri, null, null, null, null), "name"));
        // The friends/friendinfo path joins the two tables; the caller supplies the join condition
        // as the selection and qualified column names as the projection.
        Cursor joined = cr.query(Uri.withAppendedPath(FieldFriends.CONTENT_URI, FieldFrdInfo.TABLE_NAME),
                new String[]{"friendinfo.name", "friends.type"}, "friends.uid = friendinfo.uid", null, null);
        joined.moveToFirst();
        // Column 1 is friends.type, which the insert above set to "-1".
        assertEquals(-1, joined.getInt(1));
        // Reuses first(), which moves back to the first row, reads the column named "name" and
        // closes the joined cursor.
        assertEquals("Ann", first(joined, "name"));

        // The collection URI gives a dir type and the id URI an item type, each naming its table.
        assertEquals("vnd.android.cursor.dir/vnd.com.prirenia.yunxin.servermsgs " + "vnd.android.cursor.item/vnd.com.prirenia.yunxin.friendinfo",
                cr.getType(FieldMessage.CONTENT_URI) + " " + cr.getType(infoUri));
    }

    @Test
    public void idUrisAddTheirIdToTheCallersClause() {
        Uri first = cr.insert(FieldFriends.CONTENT_URI, FieldFriends.getContentValues(1, "u1", "-1"));
        // The two rows differ in type, "-1" and "-2", so the selections below match only the
        // first.
        Uri second = cr.insert(FieldFriends.CONTENT_URI, FieldFriends.getContentValues(2, "u2", "-2"));
        ContentValues cv = new ContentValues();
        cv.put(FieldFriends.FIELD_ACT, "9");
        // The second row's id combined with type=-1 matches nothing, so nothing changes; the same
        // update on the first row matches and sets act to 9.
        assertEquals(0, cr.update(second, cv, "type=?", new String[]{"-1"}));
        assertEquals(1, cr.update(first, cv, "type=?", new String[]{"-1"}));
        // The second row's act was never set to 9, so the delete removes nothing.
        assertEquals(0, cr.delete(second, "act=?", new String[]{"9"}));
        assertEquals(1, count(cr.query(first, null, "type=?", new String[]{"-1"}, null)));
        assertEquals(0, count(cr.query(second, null, "type=?", new String[]{"-1"}, null)));
        assertEquals(1, count(cr.query(first, null, null, null, null)));
        assertEquals(1, cr.delete(first, "act=?", new String[]{"9"}));
        // After the first row is deleted, only u2 is left.
        assertEquals("u2", first(cr.query(FieldFriends.CONTENT_URI, null, null, null, null), "uid"));
    }

    @Test
    public void unknownUrisAreRefused() {
        // The join path answers queries, as in the first test, but no other operation.
        Uri join = Uri.withAppendedPath(FieldFriends.CONTENT_URI, FieldFrdInfo.TABLE_NAME);
        Uri[] unknown = {Uri.parse("content://com.prirenia.yunxin.db/calls"),
                Uri.parse("content://com.prirenia.yunxin.db/friends/abc"), join};
        for (Uri uri : unknown) {
            try {
                cr.getType(uri);
                fail("type of " + uri);
            } catch (IllegalArgumentException expected) {
            }
            try {
                cr.insert(uri, new ContentValues());
                fail("insert into " + uri);
            } catch (IllegalArgumentException expected) {
            }
            // Update and delete on a path they do not know give 0 rather than throwing.
            assertEquals(0, cr.update(uri, new ContentValues(), null, null));
            assertEquals(0, cr.delete(uri, null, null));
            // The join URI is skipped here because querying it is allowed.
            if (uri != join) {
                try {
                    cr.query(uri, null, null, null, null);
                    fail("query of " + uri);
                } catch (IllegalArgumentException expected) {
                }
            }
        }
    }
}
