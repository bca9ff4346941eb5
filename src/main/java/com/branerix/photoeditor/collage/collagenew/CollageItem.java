/*
 * Wraps one collage template thumbnail, given as a drawable resource id, for the template grid
 * adapter.
 */
package com.branerix.photoeditor.collage.collagenew;

public class CollageItem {
    private String url;
    private int imageRes;

    public CollageItem(int imageRes){
        this.imageRes = imageRes;
    }

    public String getUrl() {
        return url;
    }

    public int getImageRes() {
        return imageRes;
    }
}
