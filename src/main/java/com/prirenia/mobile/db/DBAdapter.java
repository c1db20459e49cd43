/*
 * Keeps the app's local SQLite database available: DBAdapter wraps one DatabaseHelper, and its
 * open() forces the database file to be opened or created while close() releases it. A flag
 * records which of the two was called last. The nested DatabaseHelper, which DBProvider also
 * builds directly, creates the friends, friendinfo and servermsgs tables on first open. When
 * upgrading from a version below 5, it rebuilds the two friend tables.
 */
package com.prirenia.mobile.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库适配器， 用于维护数据库的健康的通知类
 *
 */
public class DBAdapter {

    public static final String TAG = "DBAdapter";

    private DatabaseHelper databaseHelper;
    /**
     * Only open() and close() change this, so it reports the last call made, not whether the
     * helper's database is really still open.
     */
    private boolean opened = false;

    /**
     * 构造函数
     *
     * @param aContext 实例化的Context对象
     */
    public DBAdapter(Context aContext) {
        databaseHelper = new DatabaseHelper(aContext);
    }

    /**
     * 打开数据库建立连接
     * @throws SQLException 异常
     * @return DBAdapter
     */
    public DBAdapter open() throws SQLException {
            // The returned database is discarded; the call is made only to open or create the file
            // and run onCreate or onUpgrade. If it throws SQLException, the flag below stays
            // false.
            databaseHelper.getWritableDatabase();
            opened = true;
    	
        return this;
    }

    public void close() {
            databaseHelper.close();
            opened = false;
    	 
    }

    public boolean isOpen() {
        return opened;
    }

    
    /**
     * 数据库管理类， 用于维护整个程序的使用数据库结构的升级，以及版本的确认
     *
     */
    public static class DatabaseHelper extends SQLiteOpenHelper {

        /**
         * Stored in the database file; a file at version 4 opened with 5 makes the helper call
         * onUpgrade(db, 4, 5).
         */
        private static final int DATABASE_VERSION = 5;
        /*创建表结构，用于添加好友时设置本地好友属性*/
        private static final String TABLE_FRIENDS_CREATE = "CREATE TABLE IF NOT EXISTS "
            + FieldFriends.TABLE_NAME
            + " (" + FieldFriends.FIELD_ID  
            + " INTEGER PRIMARY KEY AUTOINCREMENT" + "," + FieldFriends.FIELD_TYPE 
            + " INTEGER" + "," + FieldFriends.FIELD_ACT 
            + " TEXT" + "," + FieldFriends.FIELD_UID
            + " TEXT" + ");";
        
        /*创建表结构，用于添加好友时缓存用户信息*/
        private static final String TABLE_FRIENDINFO_CREATE = "CREATE TABLE IF NOT EXISTS "
            + FieldFrdInfo.TABLE_NAME
            + " (" + FieldFrdInfo.FIELD_ID  
            + " INTEGER PRIMARY KEY AUTOINCREMENT" + "," + FieldFrdInfo.FIELD_IMID 
            + " TEXT" + "," + FieldFrdInfo.FIELD_UID 
            + " TEXT" + "," + FieldFrdInfo.FIELD_NAME
            + " TEXT" + "," + FieldFrdInfo.FIELD_HEAD
            + " TEXT" + ");";

        
        /*创建表结构，用于缓存各种通知消息*/
        private static final String TABLE_SERVERMSGS_CREATE = "CREATE TABLE IF NOT EXISTS " 
            + FieldMessage.TABLE_NAME + " (" 
            + FieldMessage.FIELD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," 
            + FieldMessage.FIELD_ACCOUNT_ID + " INTEGER," 
            + FieldMessage.FIELD_TYPE + " INTEGER," 
            + FieldMessage.FIELD_TITLE + " TEXT," 
            + FieldMessage.FIELD_DESCRIBE + " TEXT," 
            + FieldMessage.FIELD_IMG_URL + " TEXT," 
            + FieldMessage.FIELD_ACTION_URL + " TEXT," 
            + FieldMessage.FIELD_READ + " INTEGER," 
            + FieldMessage.FIELD_DATE + " INTEGER," 
            + FieldMessage.FIELD_DATE2 + " INTEGER," 
            + FieldMessage.FIELD_DATA + " TEXT," 
            + FieldMessage.FIELD_DATA1 + " TEXT);";

        
        
        
        DatabaseHelper(Context context) {
            super(context, "com.prirenia.yunxin.db", null, DATABASE_VERSION);
            
		}

		/**
		 * Runs only when the file has no schema yet; IF NOT EXISTS keeps each statement from
		 * failing on an existing table.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			 /*create good friends tabel info*/
			db.execSQL(TABLE_FRIENDS_CREATE);//好友关系的表关系
			db.execSQL(TABLE_FRIENDINFO_CREATE);//用户信息的本地数据库缓存表
			db.execSQL(TABLE_SERVERMSGS_CREATE); //服务器推送过来的通知消息的表
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// A file at version 3 upgrading to 5 loses all its friends and friendinfo rows, while
			// servermsgs is neither dropped nor created here; from 5 upward nothing runs.
			if(oldVersion<5){
                db.execSQL("DROP TABLE IF EXISTS "+FieldFriends.TABLE_NAME);
                db.execSQL("DROP TABLE IF EXISTS "+FieldFrdInfo.TABLE_NAME);
                // Dropping first matters, because with IF NOT EXISTS these statements would
                // otherwise keep the old table layout.
                db.execSQL(TABLE_FRIENDS_CREATE);//好友关系的表关系
    			db.execSQL(TABLE_FRIENDINFO_CREATE);//用户信息的本地数据库缓存表
			}
			
		}

        
    }

}
