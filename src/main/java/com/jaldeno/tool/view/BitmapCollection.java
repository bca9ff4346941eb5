/*
 * Holds a bitmap together with the integer id of its frame, plus a public address string; the
 * no-argument constructor leaves the bitmap null and the id zero.
 */
package com.jaldeno.tool.view;

import android.graphics.Bitmap;

public class BitmapCollection {
	Bitmap bitmap;
	int frame_id;
	public String address;
	
	public BitmapCollection() {
		
	}

	public BitmapCollection(Bitmap bitmap, int frame_id) {
		this.bitmap = bitmap;
		this.frame_id = frame_id;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	
	public int getFrame_id() {
		return frame_id;
	}
	
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public void setFrame_id(int frame_id) {
		this.frame_id = frame_id;
	}
}
