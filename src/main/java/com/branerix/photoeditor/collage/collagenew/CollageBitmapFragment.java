/*
 * Keeps a process-wide static list of bitmaps on an otherwise empty framework Fragment subclass.
 */
package com.branerix.photoeditor.collage.collagenew;

import android.app.Fragment;
import android.graphics.Bitmap;

import java.util.ArrayList;

public class CollageBitmapFragment extends Fragment {

    public static ArrayList<Bitmap> bitmaps = new ArrayList<>();

    public CollageBitmapFragment() {

    }
}
