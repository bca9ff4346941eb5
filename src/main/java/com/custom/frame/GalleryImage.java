/*
 * Holds one gallery entry's file path and whether it is picked.
 */
package com.custom.frame;

public class GalleryImage {
    public String path;
    public boolean selected = false;
}
