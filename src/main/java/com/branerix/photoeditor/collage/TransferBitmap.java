/*
 * Static state shared across collage screens: base bitmap, layer list and id counter, reset
 * together.
 */
package com.branerix.photoeditor.collage;

import android.graphics.Bitmap;

import com.branerix.photoeditor.collage.view.CollageLayerInfo;

import java.util.ArrayList;

public class TransferBitmap {
	
	public static Bitmap bmpdraw;
	public  static int arrayListId=0;
	public static ArrayList<CollageLayerInfo>zoomAdjstrArray=new ArrayList<CollageLayerInfo>();
}
