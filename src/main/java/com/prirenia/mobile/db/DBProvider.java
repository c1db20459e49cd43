package com.prirenia.mobile.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.support.v4.database.DatabaseUtilsCompat;

/**
 * sqlite 使用的Provider类
 *
 */
public class DBProvider extends ContentProvider {
    /*
     * Constants used by the Uri matcher to choose an action based on the
     * pattern of the incoming URI
     */
	private static final int SERVERMSGS = 1;

	private static final int SERVERMSGS_ID = 2;

	private static final int FRIENDINFO = 3;

	private static final int FRIENDINFO_ID = 4;

	private static final int FRIENDS = 5;

	private static final int FRIENDS_ID = 6;
	
	/**
	 * Only query accepts this code. getType, insert, delete and update throw
	 * IllegalArgumentException for it.
	 */
	private static final int LINKFRIENDS = 7;

	private static final String UNKNOWN_URI_LOG = "Unknown URI ";

	// Maps incoming URIs to the codes above; unmatched URIs yield -1
	private static final UriMatcher URI_MATCHER;

	// Holds the database object
	private DBAdapter.DatabaseHelper mOpenHelper;

	/*
	 * Sets up an object that maps Uri values to actions. The expected Uri
	 * values are defined.
	 */
	static {

		// -1 is the no-match code. It cannot clash with the codes 1 to 7, so unknown URIs reach
		// the default branches.
		URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
		URI_MATCHER.addURI(FieldFrdInfo.AUTHORITY, FieldFrdInfo.TABLE_NAME, FRIENDINFO);
		URI_MATCHER.addURI(FieldFrdInfo.AUTHORITY, FieldFrdInfo.TABLE_NAME + "/#", FRIENDINFO_ID);
		URI_MATCHER.addURI(FieldFriends.AUTHORITY, FieldFriends.TABLE_NAME, FRIENDS);
		URI_MATCHER.addURI(FieldFriends.AUTHORITY, FieldFriends.TABLE_NAME + "/#", FRIENDS_ID);
		URI_MATCHER.addURI(FieldMessage.AUTHORITY, FieldMessage.TABLE_NAME, SERVERMSGS);
		URI_MATCHER.addURI(FieldMessage.AUTHORITY, FieldMessage.TABLE_NAME + "/#", SERVERMSGS_ID);
		// Matches the path friends/friendinfo. query uses both path segments as table names, so
		// they must stay real table names.
		URI_MATCHER.addURI(FieldFriends.AUTHORITY, FieldFriends.TABLE_NAME+"/"+FieldFrdInfo.TABLE_NAME, LINKFRIENDS);
		
	

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.ContentProvider#getType(android.net.Uri)
	 */
	@Override
	public String getType(Uri uri) {

		/**
		 * Choose the MIME type based on incoming URI pattern
		 */
		String retStr;
		switch (URI_MATCHER.match(uri)) {
		case SERVERMSGS:
			retStr = FieldMessage.CONTENT_TYPE;
			break;
		case SERVERMSGS_ID:
			retStr = FieldMessage.CONTENT_ITEM_TYPE;
			break;
		case FRIENDINFO:
			retStr = FieldFrdInfo.CONTENT_TYPE;
			break;
		case FRIENDINFO_ID:
			retStr = FieldFrdInfo.CONTENT_ITEM_TYPE;
			break;
		case FRIENDS:
			retStr = FieldFriends.CONTENT_TYPE;
			break;
		case FRIENDS_ID:
			retStr = FieldFriends.CONTENT_ITEM_TYPE;
			break;

		default:
			throw new IllegalArgumentException(UNKNOWN_URI_LOG + uri);
		}

		return retStr;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.ContentProvider#onCreate()
	 */
	@Override
	public boolean onCreate() {

		// Only builds the helper. The file is opened on the first getReadableDatabase or
		// getWritableDatabase call inside an operation.
		mOpenHelper = new DBAdapter.DatabaseHelper(getContext());

		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.ContentProvider#delete(android.net.Uri,
	 * java.lang.String, java.lang.String[])
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {

		// Choose the table based on the code returned for the incoming URI.
		int count = 0;
		int match = URI_MATCHER.match(uri);
		// The unknown-URI throw is inside this try, so it is caught and printed too. In that case
		// the caller gets 0.
		try {
			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
			switch (match) {

			case SERVERMSGS:
				count = db.delete(FieldMessage.TABLE_NAME, selection,
						selectionArgs);
				break;

			case FRIENDINFO:
				count = db.delete(FieldFrdInfo.TABLE_NAME, selection,
						selectionArgs);
				break;
			case FRIENDS:
				count = db.delete(FieldFriends.TABLE_NAME, selection,
						selectionArgs);
				break;

			case SERVERMSGS_ID:
				// The numeric ID from the path is ANDed with the caller's clause. For example,
				// friends/7 with "type=?" becomes "(_id = 7) AND (type=?)". With no clause it is
				// just "_id = 7". The "/#" pattern only matches digits, so parseId gets a number.
				selection = DatabaseUtilsCompat.concatenateWhere(
						FieldMessage.FIELD_ID + " = "
								+ ContentUris.parseId(uri), selection);
				 count = db.delete(FieldMessage.TABLE_NAME, selection, selectionArgs);
				break;

			case FRIENDINFO_ID:
				selection = DatabaseUtilsCompat.concatenateWhere(
						FieldFrdInfo.FIELD_ID + " = "
								+ ContentUris.parseId(uri), selection);
				count = db.delete(FieldFrdInfo.TABLE_NAME, selection, selectionArgs);
				break;

			case FRIENDS_ID:
				selection = DatabaseUtilsCompat.concatenateWhere(
						FieldFriends.FIELD_ID + " = "
								+ ContentUris.parseId(uri), selection);
				 count = db.delete(FieldFriends.TABLE_NAME, selection,
							selectionArgs);
				break;

			default:
				throw new IllegalArgumentException(UNKNOWN_URI_LOG + uri);
			}

			// Sent even when count is 0.
			getContext().getContentResolver().notifyChange(uri, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.ContentProvider#insert(android.net.Uri,
	 * android.content.ContentValues)
	 */
	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {

		// Hold the table name and the base URI for the inserted row
		String tableName;

		Uri contentIDUri;
		int match = URI_MATCHER.match(uri);
		// Item URIs are accepted as well. The ID in the path is ignored and the row gets a new
		// AUTOINCREMENT ID.
		switch (match) {

		case SERVERMSGS:
		case SERVERMSGS_ID:

			tableName = FieldMessage.TABLE_NAME;
			contentIDUri = FieldMessage.CONTENT_ID_URI_BASE;
			break;
			
		case FRIENDINFO:
		case FRIENDINFO_ID:
			tableName = FieldFrdInfo.TABLE_NAME;
			contentIDUri = FieldFrdInfo.CONTENT_ID_URI_BASE;
			break;
		case FRIENDS:
		case FRIENDS_ID:
			tableName = FieldFriends.TABLE_NAME;
			contentIDUri = FieldFriends.CONTENT_ID_URI_BASE;
			break;
		default:
			throw new IllegalArgumentException(UNKNOWN_URI_LOG + uri);
		}

		if (tableName == null) {
			throw new IllegalArgumentException(UNKNOWN_URI_LOG + uri);
		}

		// Validates the incoming values. If there are no values, set the
		// ContentValues
		// to empty. Otherwise, set the ContentValues to the incoming values in
		// initialValues
		ContentValues cv;
		if (initialValues != null) {
			// A copy is taken so the caller's ContentValues is not changed by the insert.
			cv = new ContentValues(initialValues);
		} else {
			cv = new ContentValues();
		}
		Uri insertedUri = null;
		try {
			// Opens the database

			SQLiteDatabase db = mOpenHelper.getWritableDatabase();

			// Inserts the row into the database and returns the row ID. If the
			// insert fails, the row ID is -1.
			long rowID = db.insert(tableName, null, cv);
			/*
			 * Test to see whether the insert succeeded. Return the new content
			 * URI if successful, or null otherwise.
			 */

			if (rowID >= 0) {

				insertedUri = ContentUris.withAppendedId(contentIDUri, rowID);

				getContext().getContentResolver().notifyChange(insertedUri,
						null);

			}
		} catch (Exception e) {
			// On any failure the method returns null and sends no notification.
			e.printStackTrace();

		}
		return insertedUri;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.ContentProvider#query(android.net.Uri,
	 * java.lang.String[], java.lang.String, java.lang.String[],
	 * java.lang.String)
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {

		// Constructs a new query builder and sets its table name
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();

		// Choose the table to query and a sort order based on the code returned
		// for the incoming URI.
		Cursor c = null;
		int type = URI_MATCHER.match(uri);

		switch (type) {

		case SERVERMSGS:
			qb.setTables(FieldMessage.TABLE_NAME);

			// If no sort order is specified, uses the default
			if (sortOrder == null) {

				// Only the message list gets a default order, oldest date first. friends and
				// friendinfo come back in SQLite's own order.
				sortOrder = FieldMessage.FIELD_DATE + " ASC";

			}
			break;
		case FRIENDINFO:
			qb.setTables(FieldFrdInfo.TABLE_NAME);
			break;
		case FRIENDS:
			qb.setTables(FieldFriends.TABLE_NAME);
			break;
		/*为关联表做的条件  有sql语句直接*/
		case LINKFRIENDS:
			// This gives "friends cross join friendinfo". Both tables have _id and uid columns, so
			// the caller's selection must supply the join condition and must qualify those names
			// with the table name.
			String table1 = uri.getPathSegments().get(0);
            String table2 = uri.getPathSegments().get(1);
			qb.setTables(table1+" cross join "+table2);
			break;
			// If the query ends in a specific record number, we're
		case SERVERMSGS_ID:

			// going to add the ID column to the constraints of the query
			qb.setTables(FieldMessage.TABLE_NAME);
			// Adds the ID column to the incoming selection clause
			qb.appendWhere(FieldMessage.FIELD_ID + "=?");
			
			// The id's argument goes first, as its clause does; the incoming selection arguments follow
			selectionArgs = DatabaseUtilsCompat.appendSelectionArgs(new String[] { uri.getLastPathSegment() },
					selectionArgs == null ? new String[0] : selectionArgs);

			break;
		case FRIENDINFO_ID:

			// going to add the ID column to the constraints of the query
			qb.setTables(FieldFrdInfo.TABLE_NAME);
			// Adds the ID column to the incoming selection clause
			qb.appendWhere(FieldFrdInfo.FIELD_ID + "=?");
			// The id's argument goes first, as its clause does; the incoming selection arguments follow
			selectionArgs = DatabaseUtilsCompat.appendSelectionArgs(new String[] { uri.getLastPathSegment() },
					selectionArgs == null ? new String[0] : selectionArgs);

			break;
		case FRIENDS_ID:

			// going to add the ID column to the constraints of the query
			qb.setTables(FieldFriends.TABLE_NAME);
			// Adds the ID column to the incoming selection clause
			qb.appendWhere(FieldFriends.FIELD_ID + "=?");
			// The id's argument goes first, as its clause does; the incoming selection arguments follow
			selectionArgs = DatabaseUtilsCompat.appendSelectionArgs(new String[] { uri.getLastPathSegment() },
					selectionArgs == null ? new String[0] : selectionArgs);

			break;
		default:
			throw new IllegalArgumentException(UNKNOWN_URI_LOG + uri);
		}
		// If the query throws, the method returns a null cursor.
		try {
			SQLiteDatabase db = mOpenHelper.getReadableDatabase();
			c = qb.query(db, projection, selection, selectionArgs, null, null,
					sortOrder);
			// Registers the request URI so the cursor is told when insert, update or delete
			// notifies on it.
			c.setNotificationUri(getContext().getContentResolver(), uri);
		} catch (Exception e) {
			e.printStackTrace();

		}
		return c;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.ContentProvider#update(android.net.Uri,
	 * android.content.ContentValues, java.lang.String, java.lang.String[])
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {

		// Choose the table based on the code returned for the incoming URI.
		int count = 0;
		int match = URI_MATCHER.match(uri);
		// As in delete, the unknown-URI throw is caught here, so update returns 0.
		try {
			SQLiteDatabase db = mOpenHelper.getWritableDatabase();
			switch (match) {

			case SERVERMSGS:
				count = db.update(FieldMessage.TABLE_NAME, values, selection,
						selectionArgs);
				break;

			case FRIENDINFO:
				count = db.update(FieldFrdInfo.TABLE_NAME, values, selection,
						selectionArgs);
				break;
			case FRIENDS:
				count = db.update(FieldFriends.TABLE_NAME, values, selection,
						selectionArgs);
				break;
			case SERVERMSGS_ID:
				selection = DatabaseUtilsCompat.concatenateWhere(
						FieldMessage.FIELD_ID + " = "
								+ ContentUris.parseId(uri), selection);
				count = db.update(FieldMessage.TABLE_NAME, values, selection,
						selectionArgs);
				break;

			case FRIENDINFO_ID:
				selection = DatabaseUtilsCompat.concatenateWhere(
						FieldFrdInfo.FIELD_ID + " = "
								+ ContentUris.parseId(uri), selection);
				count = db.update(FieldFrdInfo.TABLE_NAME, values, selection,
						selectionArgs);
				break;

			case FRIENDS_ID:
				selection = DatabaseUtilsCompat.concatenateWhere(
						FieldFriends.FIELD_ID + " = "
								+ ContentUris.parseId(uri), selection);
				count = db.update(FieldFriends.TABLE_NAME, values, selection,
						selectionArgs);
				break;

			default:
				throw new IllegalArgumentException(UNKNOWN_URI_LOG + uri);
			}
			// Sent even when no row matched.
			getContext().getContentResolver().notifyChange(uri, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return count;
	}

}
