/*
 * Names the friends table's columns, URIs and MIME types, defines negative codes for its type
 * column, and builds ContentValues rows for it.
 */
package com.prirenia.mobile.db;

import android.content.ContentValues;
import android.net.Uri;

public class FieldFriends extends FieldBase {

	/*用户关系表，处理好友等关系*/
	private FieldFriends() {
    }
	
    public static final String TABLE_NAME = "friends";
	
	

	/**
	 * The type codes are all negative and must stay distinct, since a row's type column holds one
	 * of them.
	 */
	public static final int TYPE_FRIEND_AUTH_Y = -1;
	
	public static final int TYPE_FRIEND_AUTH_N = -2;
	
	public static final int TYPE_FRIEND_AUTH_W = -12;
	public static final int TYPE_SUBSCRIPTION_N = -3;
	
	public static final int TYPE_SUBSCRIPTION_Y = -4;
	
	public static final int TYPE_GROUP = -5;
	
	public static final String FIELD_TYPE = "type";
	
	public static final String FIELD_ACT = "act";
	
	
	
	public static final String FIELD_UID = "uid";

	public static final String FIELD_ID = "_id";

    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + TABLE_NAME);

	public static final Uri CONTENT_ID_URI_BASE = Uri.parse("content://"
			+ AUTHORITY + "/" + TABLE_NAME + "/");

	public static final String CONTENT_TYPE = BASE_DIR_TYPE + "."
			+ TABLE_NAME;

	public static final String CONTENT_ITEM_TYPE = BASE_ITEM_TYPE
			+ "." + TABLE_NAME;

	/* 权限类型， 直接还是关系的另外一层，层级关系，用-来表示　*/
	public static final int TYPE_CHILD = -6;

    public static final int TYPE_FATHER= -8;

    public static final int TYPE_FRIEND= -7;

    public static final int TYPE_FRIENDALL= -9;
    

    /**
     * Here act is passed as an int though its column is TEXT, and type as a String though its
     * column is INTEGER. SQLite's column affinity stores act 3 as '3' and type "-7" as the integer
     * -7.
     */
    public static ContentValues getContentValues(int act,String uid,String type){
    	  ContentValues cv = new ContentValues();
    	 cv.put(FieldFriends.FIELD_ACT, act);
         cv.put(FieldFriends.FIELD_UID, uid);
         cv.put(FieldFriends.FIELD_TYPE, type);
    	return cv;
    	
    }
	
}
