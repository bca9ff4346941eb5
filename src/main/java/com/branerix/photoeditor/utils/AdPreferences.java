/*
 * Records, per editor feature, a boolean flag in the private preferences file "photoeditorpro"
 * under a key of the form IsAdLoaded followed by the feature name. Each setter commits at once,
 * which writes synchronously on the calling thread. This class only writes; the keys must match
 * exactly wherever the flags are read.
 */
package com.branerix.photoeditor.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class AdPreferences {
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	Context context;
	int counter = 0;
	public AdPreferences(Activity act) {
		context = act;
		prefs = act.getSharedPreferences("photoeditorpro", Context.MODE_PRIVATE);
		// One editor is opened here and reused by every setter.
		editor = prefs.edit();
	}

	public void setCollageAdLoaded(boolean value) {
		editor.putBoolean("IsAdLoadedCOLLAGE", value);
		editor.commit();
	}
	

	public void setEditAdLoaded(boolean value) {
		editor.putBoolean("IsAdLoadedEDIT", value);
		editor.commit();
	}

	public void setFlickrAdLoaded(boolean value) {
		editor.putBoolean("IsAdLoadedFLICKR", value);
		editor.commit();
	}

	public void setFrameAdLoaded(boolean value) {
		editor.putBoolean("IsAdLoadedFRAME", value);
		editor.commit();
	}

	public void setMagAdLoaded(boolean value) {
		editor.putBoolean("IsAdLoadedMAG", value);
		editor.commit();
	}

	public void setMagicAdLoaded(boolean value) {
		editor.putBoolean("IsAdLoadedMAGIC", value);
		editor.commit();
	}

	public void setOverlayAdLoaded(boolean value) {
		editor.putBoolean("IsAdLoadedOVERLAY", value);
		editor.commit();
	}

	public void setStickerAdLoaded(boolean value) {
		editor.putBoolean("IsAdLoadedSTICKER", value);
		editor.commit();
	}
	
	

}
