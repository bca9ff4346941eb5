/*
 * Holds one gallery image's file path and a selection flag that starts false.
 */
package com.branerix.photoeditor.collage.filmstrip;

public class GalleryItem {
    public boolean selected;
    public String path;

    public GalleryItem() {
        selected = false;
    }
}
