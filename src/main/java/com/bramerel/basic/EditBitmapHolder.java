package com.bramerel.basic;

/**
 * BitmapHolder under another name: EditBitmapHolder.x is the same static slot as BitmapHolder.x.
 */
public class EditBitmapHolder extends BitmapHolder {
}
