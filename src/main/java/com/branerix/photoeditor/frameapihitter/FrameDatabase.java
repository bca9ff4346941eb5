/*
 * SQLite helper for a single table of saved frames; each row holds an image id, a thumbnail URL
 * and a coordinate string under an integer key. insertFrame opens, writes and closes the database
 * on each call. getFrames reads every row, newest key first, into maps keyed "ImageId", "thumburl"
 * and "cordinate". The schema is version 1 and onUpgrade does nothing.
 */
package com.branerix.photoeditor.frameapihitter;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class FrameDatabase   extends SQLiteOpenHelper{
    public static String DATABASE_NAME="FRAME_DB";
    public static String TABLE_NAME="FRAME_Table";
    SQLiteDatabase db;
    public FrameDatabase(Activity activity) {
        super(activity, DATABASE_NAME, null, 1);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // KEY_ID is an INTEGER PRIMARY KEY, so SQLite assigns it automatically and keys rise in
        // insert order, which getFrames relies on to list newest first.
        db.execSQL("CREATE TABLE " + TABLE_NAME + "(KEY_ID INTEGER PRIMARY KEY, IMAGEID TEXT, THUMB_URL TEXT, CORDINATE TEXT)");
        this.db = db;
        Log.d("abcd", "ONcreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    public void insertFrame(String ID, String THUMB_URL, String CORDINATE)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("IMAGEID", ID);
        values.put("THUMB_URL", THUMB_URL);
        values.put("CORDINATE", CORDINATE);


        // insert reports failure by returning -1 rather than by throwing.
        db.insert(TABLE_NAME, null, values);
        db.close();
        Log.d("abcd", "Add value in database");


    }
    public ArrayList<HashMap<String, String>> getFrames() {
        ArrayList<HashMap<String, String>> personalList = new ArrayList<HashMap<String, String>>();

        db = getWritableDatabase();

        // Descending key order puts the most recently inserted frame first.
        String query = "SELECT  * FROM " + TABLE_NAME + " ORDER BY KEY_ID DESC";
        Cursor data = db.rawQuery(query, null);

        if (data.getCount() > 0 || data != null)
        {
            data.moveToFirst();

            // On an empty result moveToFirst fails and leaves the cursor after the last row, so
            // the loop body never runs and an empty list is returned.
            while(!data.isAfterLast())
            {
                HashMap<String, String> map = new HashMap<String, String>();
                // Columns are read by index, 1 IMAGEID, 2 THUMB_URL and 3 CORDINATE, matching the
                // CREATE TABLE order; stored values must be non-null, since each one is
                // dereferenced.
                map.put("ImageId", data.getString(1).toString());
                map.put("thumburl", data.getString(2).toString().toString());
                map.put("cordinate", data.getString(3).toString().toString());

                personalList.add(map);

                data.moveToNext();
            }
        }
        return personalList;
    }
}
