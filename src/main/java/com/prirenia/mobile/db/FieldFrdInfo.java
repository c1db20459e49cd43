/*
 * Names the friendinfo table's columns for DBAdapter's create statement, and builds the table's
 * content URIs and the MIME types that DBProvider.getType returns.
 */
package com.prirenia.mobile.db;

import android.net.Uri;

public class FieldFrdInfo extends FieldBase {

	/*用户信息，本地缓存表*/
	private FieldFrdInfo() {
   }

    public static final String TABLE_NAME = "friendinfo";
    
	public static final Uri CONTENT_URI = Uri.parse("content://"+AUTHORITY
			+"/"+TABLE_NAME);
	
	/**
	 * The trailing slash means appending row id 7 gives .../friendinfo/7, which matches
	 * DBProvider's friendinfo/# pattern.
	 */
	public static final Uri CONTENT_ID_URI_BASE  = Uri.parse("content://"+AUTHORITY
			+"/"+TABLE_NAME+"/");
	
	public static final String CONTENT_TYPE = BASE_DIR_TYPE + "."+TABLE_NAME;
	
	
	public static final String CONTENT_ITEM_TYPE = BASE_ITEM_TYPE + "." + TABLE_NAME;

	public static final String FIELD_ID = "_id";

	public static final String FIELD_IMID = "imid";

	public static final String FIELD_UID = "uid";

	public static final String FIELD_NAME = "name";

	public static final String FIELD_HEAD = "head";

}
