/*
 * Robolectric test of the city-code database and LocatHelper's lookups. A fresh SQLCity3Manager
 * copies the database file into DB_PATH, and a row written through it must still be readable by a
 * second manager, so opening again must not copy over the file. LocatHelper's singleton then turns
 * mobile numbers into area codes and city names.
 */
package com.prirenia.mobile.app;

import android.database.sqlite.SQLiteDatabase;

import com.prirenia.mobile.db.SQLCity3Manager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LocatHelperTest {

    // Under Robolectric Environment.getDataDirectory() is /data, so DB_PATH is /data/data/com.prirenia.yunxin,
    // a folder a device has and this host has not: the test makes it.
    @Test
    public void copiesDatabaseOnceAndFindsCodes() {
        new File(SQLCity3Manager.DB_PATH).mkdirs();
        File db = new File(SQLCity3Manager.DB_PATH, SQLCity3Manager.DB_NAME);
        // Removing any copy left from an earlier run makes the first openDatabase copy afresh,
        // which the length check then proves.
        db.delete();
        SQLCity3Manager first = new SQLCity3Manager(RuntimeEnvironment.getApplication());
        first.openDatabase();
        assertTrue(db.length() > 0);
        SQLiteDatabase d = first.getDatabase();
        d.execSQL("insert into mobile values ('1999999', '0999', 'x')");
        SQLCity3Manager second = new SQLCity3Manager(RuntimeEnvironment.getApplication());
        second.openDatabase();
        assertEquals(1, second.getDatabase().rawQuery("select * from mobile where prefix = '1999999'", null).getCount());

        LocatHelper h = LocatHelper.getInstance();
        assertEquals("010", h.queryCodeForMobile("13800138000"));
        // The assertion expects a leading +86 and dashes not to stop the lookup of the 1350755
        // prefix.
        assertEquals("0755", h.queryCodeForMobile("+86-1350755-1234"));
        assertEquals("上海", h.queryCityForMobile("13902101234"));
        // An unknown prefix, a number of only six digits and null all give the empty string, not
        // null or an exception.
        assertEquals("", h.queryCodeForMobile("13000000000"));
        assertEquals("", h.queryCodeForMobile("138001"));
        assertEquals("", h.queryCodeForMobile(null));
    }
}
