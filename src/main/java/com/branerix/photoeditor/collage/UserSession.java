/*
 * Wraps one private SharedPreferences file holding a notification flag with its count, and an
 * ad-loaded flag. Writes go through a single editor created in the constructor, and each write
 * commits synchronously. Reads return false or null for keys never written.
 */
package com.branerix.photoeditor.collage;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class UserSession {

	    private static final String PREF_NAME = "PhotoFramesUnlimited";

	    private static final String IS_NOTIFICATION_SET = "IsNotificationSet";

	    /**
	     * Public because it also serves as the key in the map that getUserDetails returns.
	     */
	    public static final String KEY_NOTIFICATION_COUNT ="count"; 

	    private static final String IS_AD_LOADED = "IsAdLoaded";
	    
	    

	    // Shared Preferences
	    SharedPreferences pref;

	    // Editor for Shared preferences
	    SharedPreferences.Editor editor;

	    // Context
	    Context _context;

	    // Shared preferences mode
	    int PRIVATE_MODE = 0;

	    // Constructor
	    public UserSession(Activity context){
	        this._context = context;
	        // Mode 0 is Context.MODE_PRIVATE.
	        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
	        editor = pref.edit();
	    }

	    /**
	     * Create login session
	     * */
	    public void createLoginSession(String count){

	        // Setting the count also marks notifications as set; no method here clears the flag.
	        editor.putBoolean(IS_NOTIFICATION_SET, true);
	        

	        editor.putString(KEY_NOTIFICATION_COUNT, count);

	        // commit changes
	        editor.commit();
	    }
	    
	    public void createAdSession(boolean b){

	        editor.putBoolean(IS_AD_LOADED, b);

	        // commit changes
	        editor.commit();
	    }


	    /**
	     * Get stored session data
	     * */
	    public HashMap<String, String> getUserDetails(){
	        HashMap<String, String> user = new HashMap<String, String>();
	        // Holds null when no count has been stored yet.
	        user.put(KEY_NOTIFICATION_COUNT, pref.getString(KEY_NOTIFICATION_COUNT, null));


	        // return user
	        return user;
	    }
	    
	    public boolean isNotificationSet(){
	    	
	    	
	    	return pref.getBoolean(IS_NOTIFICATION_SET, false);
	    }
	    
	    public boolean isAdLoaded(){
	    	
	    	return pref.getBoolean(IS_AD_LOADED, false);
	    }

}
