/*
 * Keeps the signed-in user's name, email, id and password, a login flag and a rating flag in one
 * SharedPreferences file, so any screen can build a session from an Activity or a Context and read
 * the same values back. createLoginSession writes all of them and sets the flag, and
 * updateLoginSession rewrites only name and password. logoutUser wipes the whole file and then
 * empties the local table through DbHelper. Every write ends with a synchronous commit on the one
 * shared editor.
 */
package com.branerix.photoeditor.Util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.branerix.photoeditor.database.DbHelper;

import java.util.HashMap;

public class UserSession{

	Context _context;

	/**
	 * Passed as the file mode; 0 is the value of Context.MODE_PRIVATE.
	 */
	int PRIVATE_MODE = 0;
	DbHelper db;

	private static final String PREF_NAME = "APPLICATION";
	private static final String IS_LOGIN = "IsLoggedIn";

	public static final String KEY_NAME = "name";
	public static final String KEY_EMAIL = "email";
	public static final String KEY_ID = "id";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_RATED = "dontshowagain";

	SharedPreferences pref;
	SharedPreferences.Editor editor;

	/**
	 * Both constructors open the same named file, so every UserSession instance reads and writes
	 * the same stored values.
	 */
	public UserSession(Activity context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
		db = new DbHelper(context);
	}

	public UserSession(Context context) {
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
		db = new DbHelper(context);
	}

	public void createLoginSession(String name, String email, String id, String password){

		editor.putBoolean(IS_LOGIN, true);

		editor.putString(KEY_EMAIL, email);
		editor.putString(KEY_NAME, name);
		editor.putString(KEY_PASSWORD, password);
		editor.putString(KEY_ID, id);

		editor.commit();
	}
	public void createRateSession() {

		editor.putBoolean(KEY_RATED, true);
		editor.commit();
	}

	public void checkLogin()
	{

	}

	/**
	 * Get stored session data
	 * */
	public HashMap<String, String> getUserDetails(){

		// A key that was never written, or was wiped by logoutUser, maps to null here rather than
		// being left out of the map.
		HashMap<String, String> user = new HashMap<String, String>();

		user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
		user.put(KEY_NAME, pref.getString(KEY_NAME, null));
		user.put(KEY_PASSWORD, pref.getString(KEY_PASSWORD, null));
		user.put(KEY_ID, pref.getString(KEY_ID, null));
		return user;
	}

	/**
	 * Quick check for login
	 * **/
	// Get Login State
	public boolean isLoggedIn(){
		// Returns false before any createLoginSession call and again after logoutUser clears the
		// file.
		return pref.getBoolean(IS_LOGIN, false);
	}

	/**
	 * Clear session details
	 * */
	public void logoutUser(){
		// Clearing all data from Shared Preferences
		editor.clear();
		// clear() drops every key in the file, including the rating flag, so showrate also returns
		// false after logout.
		editor.commit();

		db.deleteAllDataFromTable();

	}
	public boolean showrate() {
		return pref.getBoolean(KEY_RATED, false);
	}

	/**
	 * Email, id and the login flag are left as they were.
	 */
	public void updateLoginSession(String name, String password) {
		editor.putString(KEY_NAME, name);
		editor.putString(KEY_PASSWORD, password);

		editor.commit();
	}
}
