/*
 * Keeps favorite extension ids in a one-column SQLite table, which SQLiteOpenHelper creates
 * through onCreate the first time the database is opened. Each data method gets the database, runs
 * one query, insert or delete, and then calls close(). No connection stays open between calls, so
 * every call reopens it. Reads return the ids in whatever order the query yields them.
 */
package com.dorlenix.fileextensiondirectory.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * Helper class for database handling
 *
 */
public class DatabaseHelper extends SQLiteOpenHelper {
	private static final String LOG_TAG = DatabaseHelper.class.getSimpleName();

	private static final String DB_NAME = "extensiondata";
	private static final int DB_VERSION = 1;

	private static final String TABLE_FAVORITE_EXTENSION = "favextension";
	private static final String COLUMN_EXTENSION_ID = "extensionId";

	/**
	 * No key or unique constraint is declared, so the table itself does not stop the same id from
	 * being stored twice; IF NOT EXISTS makes running the statement again harmless.
	 */
	private static String SQL_CREATE_TABLE_FAVORITE_EXTENSION =
			String.format("CREATE TABLE IF NOT EXISTS %s (%s VARCHAR);",
					TABLE_FAVORITE_EXTENSION, COLUMN_EXTENSION_ID);

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.
	 * sqlite .SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_TABLE_FAVORITE_EXTENSION);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.
	 * sqlite .SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * -------------------------------------------------------------------------
	 * Favorite Extensions -------------------------------
	 * -------------------------
	 * ------------------------------------------------------
	 * -------------------------
	 * ---------------------------------------------------------
	 */

	/**
	 * Returns the Extensions
	 * 
	 * @return list of favorite extension ids
	 */
	public ArrayList<String> getFavoriteExtensionList() {
		ArrayList<String> favExtensionList = new ArrayList<String>();

		SQLiteDatabase db = getWritableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(TABLE_FAVORITE_EXTENSION,
					new String[] { COLUMN_EXTENSION_ID }, null, null, null,
					null, null);

			// moveToFirst is false for an empty table, so the loop is skipped and an empty list is
			// returned.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					String favExtensionId = cursor.getString(cursor
							.getColumnIndex(COLUMN_EXTENSION_ID));
					favExtensionList.add(favExtensionId);
				} while (cursor.moveToNext());
			}
		} catch (SQLiteException e) {
			// An SQLiteException is only logged, and whatever ids were read so far, possibly none,
			// are returned.
			Log.e(LOG_TAG, "Could not create or Open the database");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// Closing in finally releases both the cursor and the database even when the query
			// throws.
			close();
		}
		return favExtensionList;
	}

	/**
	 * Adds an Extension to the favorite list
	 * 
	 * @param favExtensionId
	 */
	public void addFavoriteExtension(String favExtensionId) {
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(COLUMN_EXTENSION_ID, favExtensionId);
		// The second argument matters only when ContentValues is empty, and cv always holds the id
		// column here.
		db.insert(TABLE_FAVORITE_EXTENSION, COLUMN_EXTENSION_ID, cv);
		close();
	}

	/**
	 * Removes an FavoriteExtension from the DB
	 * 
	 * @param favExtensionId
	 */
	public void removeFavoriteExtension(String favExtensionId) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Removes every row with this id, so duplicate rows all go in one call; the id is bound to
		// the ? placeholder.
		db.delete(TABLE_FAVORITE_EXTENSION, COLUMN_EXTENSION_ID +"=?", new String[] {favExtensionId});
		close();
	}

	public ArrayList<String> getFavoriteAPNList() {
		ArrayList<String> favAPNList = new ArrayList<String>();
	    return favAPNList;
	}

}
