package com.branerix.photoeditor.collage.collagenew;

/**
 * One media-store image: its path and whether it is selected.
 */
public class GalleryImage {
    /**
     * File path of the image
     */
    public String path;
    /**
     * when select a images this variable true otherwise false
     */
    public boolean selected;

    public GalleryImage() {
        selected = false;
    }
}
