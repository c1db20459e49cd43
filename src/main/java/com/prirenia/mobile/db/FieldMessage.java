/*
 * Names the servermsgs table's columns in the order DBAdapter's create statement uses, and defines
 * message type codes 0 to 4 for its type column. It also builds the table's content URIs and the
 * MIME types that DBProvider matches and returns.
 */
package com.prirenia.mobile.db;

import android.net.Uri;

public class FieldMessage extends FieldBase {

	/*根据表结构抽象出的单位对应表字段的实体类，包含对应字段和uri等基本信息*/
	private FieldMessage(String userID) {
    }

    public static final String TABLE_NAME = "servermsgs";
	
	public static final int TYPE_TEXT_MSG = 0;
	
	public static final int TYPE_IMAGE_MSG = 1;
	
	public static final int TYPE_VOICE_MSG = 2;
	
	public static final int TYPE_LOCATION_MSG = 3;
	
	/*服务通知  等等之类 没有对应分类的类型*/
	public static final int TYPE_SERVICE_MSG = 4;
	
	/**
	 * Unlike the two friend tables, this key column is named id rather than _id. DBProvider's
	 * id-based URIs filter on this constant.
	 */
	public static final String FIELD_ID = "id";
	
	public static final String FIELD_ACCOUNT_ID = "accountid";
	
	public static final String FIELD_TYPE = "type";
	
	public static final String FIELD_TITLE = "title";

    public static final String FIELD_DESCRIBE = "describe";
    
    public static final String FIELD_IMG_URL = "imgurl";
    
    public static final String FIELD_ACTION_URL = "actionurl";
    
    public static final String FIELD_READ = "read";
    
    /**
     * DBProvider sorts servermsgs queries by this column in ascending order when the caller gives
     * no sort order.
     */
    public static final String FIELD_DATE = "date";
    public static final String FIELD_DATE2 = "date2";
    
    public static final String FIELD_DATA = "data";
    
    public static final String FIELD_DATA1 = "data1";

	// Defines a contract for accessing the data in this table
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
			+ "/" + TABLE_NAME);

	public static final Uri CONTENT_ID_URI_BASE = Uri.parse("content://"
			+ AUTHORITY + "/" + TABLE_NAME + "/");

	public static final String CONTENT_TYPE = BASE_DIR_TYPE + "."
			+ TABLE_NAME;

	public static final String CONTENT_ITEM_TYPE = BASE_ITEM_TYPE
			+ "." + TABLE_NAME;
}
