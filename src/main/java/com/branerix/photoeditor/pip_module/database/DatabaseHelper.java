/*
 * Keeps picture-in-picture frame entries (image id, thumbnail URL and a coordinate string) in one
 * SQLite table and reads them back. addItemOnPIPTable inserts rows, and getPIPThumnails returns
 * every row with the newest KEY_ID first, as maps keyed "ImageId", "thumburl" and "cordinate";
 * PIP_Parser reads these maps with the same keys. The schema is version 1, and onUpgrade does
 * nothing.
 */
package com.branerix.photoeditor.pip_module.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class DatabaseHelper extends SQLiteOpenHelper {

	public static String DATABASENAME = "PIP_DB";
	public static String PIP_TABLE = "PIP_Table";
	SQLiteDatabase db;
	/**
	 * These strings are map keys for the getPIPThumnails results; the table columns themselves are
	 * named IMAGEID, THUMB_URL and CORDINATE.
	 */
	public static final String IMAGEID = "ImageId";
	public static final String THUMB_URL = "thumburl";
	public static final String CORDINATE = "cordinate";

	public DatabaseHelper(Activity context) {
		super(context, DATABASENAME, null, 1);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// KEY_ID INTEGER PRIMARY KEY aliases the rowid, so each insert gets a new, larger id, and
		// the DESC ordering below relies on this.
		final String query = "CREATE TABLE " + PIP_TABLE
				+ "(KEY_ID INTEGER PRIMARY KEY, IMAGEID TEXT, "
				+ "THUMB_URL TEXT, CORDINATE TEXT" + ")";

		db.execSQL(query);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public void addItemOnPIPTable(String ImageID, String thumbURL,
			String cordinate) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("IMAGEID", ImageID);
		values.put("THUMB_URL", thumbURL);
		values.put("CORDINATE", cordinate);
		// The row id or -1 that insert returns is ignored, so a failed insert goes unreported.
		db.insert(PIP_TABLE, null, values);
		db.close(); // Closing database connection

	}

	/**
	 * Returns the empty initial value when no row has the given KEY_ID.
	 */
	public String getCordinateByID(String ID) {
		String cord = "";
		// select query
		String selectQuery = "SELECT CORDINATE FROM " + PIP_TABLE
				+ " WHERE KEY_ID=?";
		db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[] { String.valueOf(ID) });

		// keep the value of the last matching row
		if (cursor.moveToFirst()) {
			do {

				cord = cursor.getString(cursor.getColumnIndex("CORDINATE"));
				cursor.moveToNext();
			} while (cursor.isAfterLast() == false);
		}
		return cord;
	}

	public ArrayList<HashMap<String, String>> getPIPThumnails() {

		ArrayList<HashMap<String, String>> dataList = new ArrayList<HashMap<String, String>>();
		String selectQuery = "SELECT  * FROM " + PIP_TABLE
				+ " ORDER BY KEY_ID DESC";
		db = this.getWritableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);
		if (c.getCount() > 0 || c != null) {
			c.moveToFirst();
			while (!c.isAfterLast()) {
				HashMap<String, String> map;
				map = new HashMap<String, String>();
				// Indexes 1 to 3 follow the CREATE TABLE column order, where index 0 is KEY_ID;
				// reordering the columns would mix up these fields.
				map.put("ImageId", c.getString(1).toString());
				map.put("thumburl", c.getString(2).toString());
				map.put("cordinate", c.getString(3).toString());
				dataList.add(map);
				c.moveToNext();
			}
		}

		return dataList;

	}

	public int getFavCount() {
		// The count is found by fetching every row and reading the cursor size.
		String countQuery = "SELECT  * FROM " + PIP_TABLE;
		Cursor cursor = this.getReadableDatabase().rawQuery(countQuery, null);
		int cnt = cursor.getCount();
		cursor.close();
		return cnt;
	}

}
