/*
 * Persists session values in one private SharedPreferences file: two payload strings, an email and
 * rid pair with a registered flag, and a premium flag. The constructor opens the file and creates
 * one Editor that every write method reuses. Each write puts its values and commits synchronously
 * before returning. Read methods query the preferences directly and fall back to null or false for
 * keys never written.
 */
package com.branerix.photoeditor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class UserSession {

    public static final String KEY_PAYLOAD = "payload";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_RID = "rid";
    /**
     * Keys are public so callers can look up values in the maps the getters return.
     */
    public static final String KEY_PAYLOAD_FINAL = "payloadfinal";





    // Shared Preferences reference
    SharedPreferences pref;

    // Editor reference for Shared preferences
    SharedPreferences.Editor editor;

    // Context
    Context _context;

    // Shared pref mode
    int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREF_NAME = "PhotoEditorProbyCRE";

    // All Shared Preferences Keys
    private static final String IS_REGISTERED = "IsRegestered";
    private static final String ISPREMIUM = "ispremium";

    // Constructor
    public UserSession(Context context) {
        this._context = context;
        // Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    public void createPayLOADSession(String payload) {
        editor.putString(KEY_PAYLOAD, payload);
        editor.commit();

    }

    public void createPayLOADSessionFinal(String payload) {
        editor.putString(KEY_PAYLOAD_FINAL, payload);
        editor.commit();

    }




    /**
     * Writes the flag and both strings in one commit, so isRIDRegistered turns true in the same
     * step that stores email and rid.
     */
    public void createRidSession(String email, String rid) {

        editor.putBoolean(IS_REGISTERED, true);
        editor.putString(KEY_EMAIL, email);
        editor.putString(KEY_RID, rid);
        editor.commit();

    }

    public void isPremiumSession(boolean sub) {

        // Storing isPremium in pref
        editor.putBoolean(ISPREMIUM, sub);
        editor.commit();
    }

    public void checkLogin() {
    }




    /**
     * Get stored session data
     */
    public HashMap<String, String> getUserDetails(){

        HashMap<String, String> user = new HashMap<String, String>();
        // The map always contains the key; its value is null when no payload was saved.
        user.put(KEY_PAYLOAD, pref.getString(KEY_PAYLOAD, null));
        return user;
    }

    public HashMap<String, String> getUserDetailsPayloadFinal(){

        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_PAYLOAD_FINAL, pref.getString(KEY_PAYLOAD_FINAL, null));
        return user;
    }

    public HashMap<String, String> getUserGCMDetails(){

        HashMap<String, String> user = new HashMap<String, String>();
        user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
        user.put(KEY_RID, pref.getString(KEY_RID, null));

        return user;
    }

    public void clearPaymentSession() {

        // Clears every key in the file, not only payment data: both payloads, email, rid, the
        // registered flag and the premium flag all return to their defaults.
        editor.clear();
        editor.commit();
    }

    /**
     * Get stored session data
     */
    public boolean isPremium(){

        boolean ispremium;
        // Defaults to false until isPremiumSession has stored a value.
        ispremium = pref.getBoolean(ISPREMIUM, false);

        return ispremium;
    }


    /**
     * Get stored session data
     */
    public boolean isRIDRegistered(){

        boolean ispremium;
        ispremium = pref.getBoolean(IS_REGISTERED, false);

        return ispremium;
    }


}
