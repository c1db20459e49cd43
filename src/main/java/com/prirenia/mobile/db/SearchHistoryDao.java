/*
 * Keeps the user's search terms in a separate SQLite database, one row per distinct term, so that
 * a list comes back newest first. A single lazily created instance works on the application
 * context. insertData removes duplicates by deleting before inserting. queryData matches by
 * substring and orders by descending _id. deleteData empties the table.
 */
package com.prirenia.mobile.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.deyx.framework.app.AppConfigure;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史，单独的数据库 search_history.db，表 records(_id, name)
 */
public class SearchHistoryDao {

	private static final String TABLE = "records";

	private static SearchHistoryDao instance;

	private final SQLiteOpenHelper mHelper;

	private SearchHistoryDao(Context context) {
		mHelper = new SQLiteOpenHelper(context, "search_history.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				// AUTOINCREMENT keeps _id rising even after deletes, so ordering by _id DESC is
				// the same as ordering by recency.
				db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * The method is synchronized so two threads calling it at once cannot each build their own
	 * helper.
	 */
	public static synchronized SearchHistoryDao getInstance() {
		if (instance == null)
			instance = new SearchHistoryDao(AppConfigure.getAppContext());
		return instance;
	}

	/**
	 * 已有的同名记录先删掉，再插到最新
	 */
	public void insertData(String name) {
		SQLiteDatabase db = mHelper.getWritableDatabase();
		// Deleting first moves a repeated term to the top. If "abc" has id 3, it is removed, the
		// new row gets a higher id such as 10, and it now sorts first.
		db.delete(TABLE, "name=?", new String[] { name });
		ContentValues values = new ContentValues();
		values.put("name", name);
		db.insert(TABLE, null, values);
	}

	public void deleteData() {
		mHelper.getWritableDatabase().delete(TABLE, null, null);
	}

	/**
	 * 包含 filter 的记录，最新的在前
	 */
	public List<String> queryData(String filter) {
		List<String> list = new ArrayList<String>();
		// The filter is bound as an argument wrapped in %, so an empty filter matches every row.
		// Any % or _ typed inside the filter still act as LIKE wildcards.
		Cursor c = mHelper.getReadableDatabase().query(TABLE, new String[] { "name" }, "name LIKE ?",
				new String[] { "%" + filter + "%" }, null, null, "_id DESC");
		while (c.moveToNext()) {
			list.add(c.getString(0));
		}
		c.close();
		return list;
	}
}
