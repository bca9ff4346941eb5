package com.branerix.photoeditor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DbHelper extends SQLiteOpenHelper { 

	// Database Version 
	private static final int DATABASE_VERSION = 1; 

	// Database Name 
	private static final String DATABASE_NAME = "databasephotoeditorpro.db"; 

	// Keys 
	private static final String KEY_LIKE_IMAGE_ID = "mimageId"; 

	/**
	 * Each constant becomes one table; onCreate builds a table for every constant, so a new
	 * constant needs a fresh database or an upgrade to get its table.
	 */
	public enum TABLE{ 
		LIKE("LIKE"),FOLLOW ("FOLLOW"); 
		private final String table_name; 
		TABLE(String table_name){ 
			this.table_name= table_name;
			
		} 
	}


	// Constructor
	public DbHelper(Context context) { 
		super(context, DATABASE_NAME, null, DATABASE_VERSION); 
	} 

	/** 
	 * Method is called during creation of the database 
	 */ 
	@Override
	public void onCreate(SQLiteDatabase db) { 
		for (TABLE table : TABLE.values()){ 
			// Each table has one column, the image ID, as TEXT PRIMARY KEY, so an ID is stored at
			// most once per table.
			String CREATE_CONTACTS_TABLE = "CREATE TABLE " + table.table_name + "(" 
					+ KEY_LIKE_IMAGE_ID + " TEXT PRIMARY KEY  " + ")"; 
			db.execSQL(CREATE_CONTACTS_TABLE); 
		} 
	} 

	/** 
	 * Method is called during an upgrade of the database, 
	 */ 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { 
		// An upgrade drops the tables and recreates them, so every stored image ID is lost;
		// nothing is migrated.
		for (TABLE table : TABLE.values()) {

			db.execSQL("DROP TABLE IF EXISTS " + table.table_name);
		}
		// Create tables again 
		onCreate(db);
	}

	/** 
	 * Inserting an image ID into a given table 
	 */ 
	public void addImages(String table_Name, String imageId) { 
		SQLiteDatabase db = this.getWritableDatabase(); 
		ContentValues values = new ContentValues(); 
		values.put(KEY_LIKE_IMAGE_ID, imageId); 

		// Inserting Row 
		db.insert(table_Name, null, values); 
		db.close(); // Closing database connection 
	} 

	/** 
	 * delete a provided image ID from a given table 
	 */ 
	public void deleteImage (String table_Name, String imageId) { 
		SQLiteDatabase db = this.getWritableDatabase(); 
		try{ 
			db.delete(table_Name, KEY_LIKE_IMAGE_ID + " = ?", new String [] { imageId}); 
		} catch(Exception e){ 
			e.printStackTrace(); 
		} 
	} 

	/** 
	 * Getting all data 
	 * */ 
	public ArrayList<String> getAllImages(String table_Name) { 
		ArrayList<String> imageIdList = new ArrayList<String>(); 
		// Select All Query 
		String selectQuery = "SELECT  * FROM " + table_Name; 

		SQLiteDatabase db = this.getWritableDatabase(); 
		Cursor cursor = db.rawQuery(selectQuery, null); 

		// looping through all rows and adding to list 
		if (cursor.moveToFirst()) { 
			do { 
				// Column 0 is the only column, the image ID.
				imageIdList.add(cursor.getString(0)); 
			} while (cursor.moveToNext()); 
		} 

		return imageIdList; 
	} 

	/** 
	 * Delete all data from all table 
	 * */ 
	public void deleteAllDataFromTable() { 
		SQLiteDatabase db = this.getWritableDatabase(); 
		// Enum names equal the table names because each constant passes its own name as
		// table_name.
		db.execSQL("delete from "+ TABLE.FOLLOW.name()); 
		db.execSQL("delete from "+ TABLE.LIKE.name()); 
	}


}
