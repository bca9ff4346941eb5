/*
 * Static fields that hold the collage state shared between screens: the chosen layers, a shared
 * bitmap, a ready flag and the selected index.
 */
package com.branerix.photoeditor.collage;

import android.graphics.Bitmap;

import com.branerix.photoeditor.collage.view.CollageLayerInfo;

import java.util.ArrayList;

public class SharedCollageState
{
    public static ArrayList<CollageLayerInfo> selectedFrames=new ArrayList<CollageLayerInfo>();
    public static Bitmap sharedBitmap;
    public static boolean ready=true;
    public static int selectedIndex;
    public SharedCollageState()
    {
    }

}
