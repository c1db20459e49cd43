/*
 * Shared provider authority and MIME type prefixes that each table contract class builds its URIs
 * and types from.
 */
package com.prirenia.mobile.db;

public abstract class FieldBase {

	public static final String AUTHORITY = "com.prirenia.yunxin.db";

	public static final String BASE_DIR_TYPE = "vnd.android.cursor.dir/vnd.com.prirenia.yunxin";

	public static final String BASE_ITEM_TYPE = "vnd.android.cursor.item/vnd.com.prirenia.yunxin";
}
