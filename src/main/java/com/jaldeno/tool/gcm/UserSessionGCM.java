/*
 * Keeps the registered email and id in a private SharedPreferences file, along with a flag telling
 * whether a registration was stored.
 */
package com.jaldeno.tool.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class UserSessionGCM {
	Context _context;
	/**
	 * 0 is the value of Context.MODE_PRIVATE.
	 */
	int PRIVATE_MODE = 0;

	private static final String PREF_NAME = "SnapSeemGCM";

	private static final String IS_REGISTERED = "IsRegesteredgcm";

	public static final String KEY_EMAIL = "emailgcm";
	public static final String KEY_RID = "ridgcm";
	SharedPreferences pref;
	SharedPreferences.Editor editor;

	public UserSessionGCM(Context context) {

		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();

	}

	public void createRidSession(String email, String rid) {
		editor.putBoolean(IS_REGISTERED, true);
		editor.putString(KEY_EMAIL, email);
		editor.putString(KEY_RID, rid);

		// commit writes synchronously and returns only after the values are stored.
		editor.commit();
	}

	public void checkLogin() {

	}

	public HashMap<String, String> getUserDetails() {
		HashMap<String, String> user = new HashMap<String, String>();

		// Either value is null when nothing has been stored yet or after logoutUser.
		user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
		user.put(KEY_RID, pref.getString(KEY_RID, null));

		return user;
	}
	public boolean isLoggedIn() {
		return pref.getBoolean(IS_REGISTERED, false);
	}
	public void logoutUser() {
		// This clears every key in the file, including the registered flag, so isLoggedIn returns
		// false afterwards.
		editor.clear();
		editor.commit();
	}
}
