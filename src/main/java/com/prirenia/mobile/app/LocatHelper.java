/*
 * Maps a phone number to its area code or city by looking up its first seven digits in the mobile
 * table of a bundled database, which is opened on the first query. Both public lookups go through
 * one synchronized query, so the single SQLiteDatabase is opened once and used by one caller at a
 * time.
 */
package com.prirenia.mobile.app;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.deyx.framework.app.AppConfigure;
import com.prirenia.mobile.db.SQLCity3Manager;

/**
 * 手机号归属地，查 res/raw/city3_db（SQLCity3Manager 复制并打开）。表结构：
 * CREATE TABLE mobile (prefix TEXT, code TEXT, city TEXT)
 * prefix 为手机号前 7 位，code 为区号（如 010），city 为城市（如 北京）
 */
public class LocatHelper {

    private static LocatHelper instance;

    private SQLiteDatabase mDatabase;

    public static synchronized LocatHelper getInstance() {
        if (instance == null) {
            instance = new LocatHelper();
        }
        return instance;
    }

    /**
     * 区号，查不到返回 ""
     */
    public String queryCodeForMobile(String phone) {
        // Column 0 of the select is code.
        return query(phone, 0);
    }

    /**
     * 城市，查不到返回 ""
     */
    public String queryCityForMobile(String phone) {
        // Column 1 of the select is city.
        return query(phone, 1);
    }

    private synchronized String query(String phone, int column) {
        phone = ContactManager.removePrefix(phone);
        // A null number, or one shorter than seven characters after removePrefix, returns ""
        // without touching the database.
        if (phone == null || phone.length() < 7) {
            return "";
        }
        Cursor cursor = null;
        try {
            if (mDatabase == null) {
                SQLCity3Manager manager = new SQLCity3Manager(AppConfigure.getAppContext());
                manager.openDatabase();
                mDatabase = manager.getDatabase();
            }
            // For example, 13912345678 is looked up under the prefix 1391234.
            cursor = mDatabase.rawQuery("select code, city from mobile where prefix = ?",
                    new String[]{phone.substring(0, 7)});
            if (cursor.moveToFirst() && cursor.getString(column) != null) {
                return cursor.getString(column);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }
}
