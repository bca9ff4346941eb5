/*
 * Holds one collage layer's bitmap, bounds, scale and visibility behind plain getters and setters.
 * Scale defaults to 0 and visibility to false until the constructor sets them. Bounds has no
 * setter.
 */
package com.branerix.photoeditor.collage.view;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class CollageLayerInfo{
	Bitmap bitmap;
	RectF bounds;
	float scale = 0;

	boolean visible = false;
	
	public CollageLayerInfo(Bitmap bitmap,RectF bounds,float scale,boolean visible, boolean classType){
		
		this.bitmap = bitmap;
		this.bounds = bounds;
		this.scale = scale;
		this.visible = visible;
		
		
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public RectF getBounds() {
		return bounds;
	}
	
	public float getScale(){
		return this.scale;
		
	}
	
	public boolean isVisible(){
		return this.visible;
	}
	
	public void setBitmap(Bitmap bitmap){
		this.bitmap = bitmap;
	}
	
	public void setVisible(boolean visible){
		this.visible = visible;
	}
	
	public void setScale(float scale){
		this.scale = scale;
	}
	


}
