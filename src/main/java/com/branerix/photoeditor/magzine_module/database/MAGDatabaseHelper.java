/*
 * Stores image entries in a local SQLite table and reads them back. addItemOnMAGTable inserts a
 * row of image id, thumbnail URL and coordinate string. getPIPThumnails returns all rows newest
 * first as maps, getCordinateByID looks up one row's coordinate, and getFavCount counts the rows.
 * SQLiteOpenHelper creates the table through onCreate the first time the database is opened.
 */
package com.branerix.photoeditor.magzine_module.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class MAGDatabaseHelper extends SQLiteOpenHelper {

	public static String DATABASENAME = "MAG_DB";
	public static String MAG_TABLE = "MAG_Table";
	/**
	 * The values of these three constants equal the map keys that getPIPThumnails writes, not the
	 * SQL column names.
	 */
	public static final String MAG_IMAGEID="ImageId";
	public static final String MAG_THUMB_URL="thumburl";
	public static final String MAG_CORDINATE="cordinate";

	/**
	 * Shared handle that getCordinateByID and getPIPThumnails reassign; addItemOnMAGTable and
	 * getFavCount use their own local handle.
	 */
	SQLiteDatabase db;

	public MAGDatabaseHelper(Activity context) {

		super(context, DATABASENAME, null, 1);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// KEY_ID is declared INTEGER PRIMARY KEY, so it aliases the SQLite rowid, and inserts that
		// omit it get an id assigned by SQLite.
		String CreateMAG_SQL = "CREATE TABLE " + MAG_TABLE
				+ "(KEY_ID INTEGER PRIMARY KEY, IMAGEID TEXT, THUMB_URL TEXT, CORDINATE TEXT)";
		db.execSQL(CreateMAG_SQL);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

	
    public void addItemOnMAGTable(String ImageID, String thumbURL, String cordinate) {
		
        SQLiteDatabase db = getWritableDatabase();
        
        ContentValues values = new ContentValues();
        values.put("IMAGEID",ImageID);
        values.put("THUMB_URL",thumbURL);
        values.put("CORDINATE", cordinate);
        
        // KEY_ID is left out so SQLite assigns it; the database is closed right after the insert.
        db.insert(MAG_TABLE, null, values);
        db.close();
    }
    
    /**
     * KEY_ID is unique, so at most one row matches. The loop keeps the last value it reads, and an
     * ID with no matching row returns the empty string.
     */
    public String getCordinateByID( String ID){
		String cord="";
		db = this.getWritableDatabase();   
		  
		   String selectQuery = "SELECT CORDINATE FROM " + MAG_TABLE+" WHERE KEY_ID=?";
		  
		   Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(ID)});
		  
		   if (cursor.moveToFirst()) {
		      while (!cursor.isAfterLast()) {
		       
		    	  cord=cursor.getString(cursor.getColumnIndex("CORDINATE"));
		    	  cursor.moveToNext();
		      }
		 
		   }
		 
		  
		   cursor.close();
		   return cord;
	}
    
    public ArrayList<HashMap<String, String>> getPIPThumnails() {
		ArrayList< HashMap < String, String > > dataList = new ArrayList< HashMap<String, String> >();
		db = this.getWritableDatabase();   
		  
		   // Select All Query
		   String selectQuery = "SELECT  * FROM " + MAG_TABLE +" ORDER BY KEY_ID DESC";
		  
		   Cursor cursor = db.rawQuery(selectQuery, null);
		  
		   // looping through all rows and adding to list
		   if(cursor.getCount()>0||cursor !=null){
		   if (cursor.moveToFirst()) {
		      while (!cursor.isAfterLast()) {
		         HashMap< String,String> map = new HashMap<String, String>();
		         // Columns are read by position in CREATE TABLE order: 0 is KEY_ID, 1 is IMAGEID,
		         // 2 is THUMB_URL and 3 is CORDINATE, so reordering the table's columns shifts
		         // these values.
		         map.put("ImageId",cursor.getString(1).toString());
		         map.put("thumburl",cursor.getString(2).toString());
		         map.put("cordinate",cursor.getString(3).toString());
		         dataList.add(map);
		      cursor.moveToNext();
		      }
		   }
		   }
		   cursor.close();
		   return dataList;
	}
    
    public int getFavCount(){
		   // Counts by fetching every row and taking the cursor's row count.
		   String countQuery = "SELECT  * FROM " + MAG_TABLE;
		   SQLiteDatabase db = this.getReadableDatabase();
		   Cursor cursor = db.rawQuery(countQuery, null);
		   int cnt = cursor.getCount();
		   cursor.close();
		   return cnt;
		}
}
