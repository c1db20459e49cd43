package com.prirenia.mobile.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.prirenia.mobile.util.LogUtils;
import com.prirenia.yunxin.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * copy database file from the raw resources into the app data directory
 */
public class SQLCity3Manager {

	public static final String DB_NAME = "city3_db.db";
	public static final String PACKAGE_NAME = "com.prirenia.yunxin";
	/**
	 * Environment.getDataDirectory() is /data, so this gives /data/data/com.prirenia.yunxin.
	 */
	public static final String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME;

	private SQLiteDatabase database;
	private Context context;
	private final int BUFFER_SIZE = 1024;
	private File file = null;

	public SQLCity3Manager(Context context) {
		this.context = context;
	}

	public void openDatabase() {

		this.database = openDatabase(DB_PATH + "/" + DB_NAME);
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	private SQLiteDatabase openDatabase(String dbfile) {
		SQLiteDatabase database = null;
		try {
			file = new File(dbfile);
			// The raw resource is copied only when the file is missing. An existing file is kept
			// even if the resource changes.
			if (!file.exists()) {
				InputStream is = context.getResources().openRawResource(
						R.raw.city3_db);

				if (is != null) {
					Log.e("cc", "is null");
				}
				FileOutputStream fos = new FileOutputStream(dbfile);
				LogUtils.d("openDatabase", "数据库文件路径： " + dbfile);
				if (is != null) {
					Log.e("cc", "fosnull");
				}
				byte[] buffer = new byte[BUFFER_SIZE];
				int count = 0;

				// read returns -1 at end of stream, which ends the copy.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
					fos.flush();
					LogUtils.d("openDatabase", "写入： " + count);
				}
				fos.close();
				is.close();
			}

			LogUtils.d("openDatabase", "打开或创建数据库");
			// If the copy was skipped, this may create an empty database at the same path.
			this.database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			database = this.database;

		} catch (FileNotFoundException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
			// A copy that failed part-way leaves no file behind, so the next open copies again.
			file.delete();

		} catch (Exception e) {
		}
		// After any exception this returns null, and the field keeps its earlier value.
		return database;
	}

	/**
	 * Does nothing if no database was ever opened.
	 */
	public void closeDatabase() {
		if (this.database != null) {
			this.database.close();
		}
	}

}
