/*
 * Holds process-wide editing state as static fields: the background and foreground bitmaps and a
 * file location, which one caller sets and another reads through the static setters and getters.
 * It also keeps paired drawable resource tables for magazine-style and picture-in-picture frames.
 * Thin accessors read image, thumbnail, id and mask strings from the parser photo objects.
 * Everything except the coordinate fields is static, so values outlive any instance until
 * overwritten, and a getter returns null if its setter was never called.
 */
package com.branerix.photoeditor.utils;

import android.graphics.Bitmap;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.magzine_module.parser.Magzine_Photo;
import com.branerix.photoeditor.magzine_module.parser.Sticker_Photo;
import com.branerix.photoeditor.pip_module.parser.PIP_Photo;

public class UserObject {

    /**
     * Static, so every caller shares one bitmap; it stays null until setBackgroundBitmap is
     * called, just as mForgroundBitmap does.
     */
    public static Bitmap mBackgroundBitmap = null;
    public static Bitmap mForgroundBitmap;


    /**
     * Has the same length (six) as frames, so one index picks the matching entry in both arrays.
     */
    public static int[] frames_mask = {

            R.drawable.m4_mask,
            R.drawable.m11_mask,
            R.drawable.m13_mask,
            R.drawable.m14_mask,
            R.drawable.m18_mask,
            R.drawable.m20_mask};

    public static int[] frames = {

            R.drawable.m4,
            R.drawable.m11,
            R.drawable.m13,
            R.drawable.m14,
            R.drawable.m18,
            R.drawable.m20,

    };

    /**
     * Five entries, matched position by position with frames_pip, so both tables must grow or
     * shrink together.
     */
    public static int[] frames_mask_pip = {

            R.drawable.pip_2a,
            R.drawable.pip_5a,
            R.drawable.pip_6a,
            R.drawable.pip_12a,
            R.drawable.pip_15a,
    };

    public static int[] frames_pip = {

            R.drawable.pip_2,
            R.drawable.pip_5,
            R.drawable.pip_6,
            R.drawable.pip_12,
            R.drawable.pip_15,

    };
    /**
     * Unlike every other member these coordinates belong to each instance, so each UserObject
     * carries its own X0, Y0, X1 and Y1.
     */
    public float X0 ;
    public float X1 ;
    public float Y1 ;
    public float Y0 ;

    public static String mFileLocation;

    public static void setFileLocation(String value) {
        mFileLocation = value;
    }

    public static String getFileLocation() {
        return mFileLocation;
    }

    /**
     * Delegates straight to the photo object, so a null mPip throws NullPointerException here
     * rather than returning null.
     */
    public static String getPIPPhotoThumbnail(PIP_Photo mPip){
        return mPip.getImageThumbnail();
    }
    public static String getPIPPhotoUrlBig(PIP_Photo mPip){
        return mPip.getImage();
    }
    public static String getPIPPhotoID(PIP_Photo mPip){
        return mPip.getImageId();
    }

    public static String getPIPPhotoMaskUrl(PIP_Photo mPip) {
        return mPip.getMaskImage();
    }

    /**
     * Returns the same value as getPhotoID for the same sticker, since both call getImageId.
     */
    public static String getPhotoIDPIP(Sticker_Photo mMag){
        return mMag.getImageId();
    }
    public static String getPIPPhotoThumbnailforHorizontalListview(Sticker_Photo mMc) {
        return mMc.getImageThumbnail();
    }


    public static void setForgroundBitmap(Bitmap value) {
        mForgroundBitmap = value;
    }

    public static Bitmap getForgroundBitmap() {
        return mForgroundBitmap;
    }

    public static void setBackgroundBitmap(Bitmap value) {
        mBackgroundBitmap = value;
    }

    public static Bitmap getBackgroundBitmap() {
        return mBackgroundBitmap;
    }
    public static String getMAGPhotoThumbnail(Magzine_Photo mMag) {
       return mMag.getImageThumbnail();
    }

    public static String getMAGPhotoUrlBig(Magzine_Photo mMag) {
        return mMag.getImage();
    }
    public static String getMAGPhotoID(Magzine_Photo mMag){
        return mMag.getImageId();
    }
    public static String getMAGPhotoMaskUrl(Magzine_Photo mMag) {
        return mMag.getMaskImage();
    }

    public static String getPhotoID(Sticker_Photo mMag){
        return mMag.getImageId();
    }

    public static String getMAGPhotoThumbnailforHorizontalListview(Sticker_Photo mMc) {
        return mMc.getImageThumbnail();
    }


}
