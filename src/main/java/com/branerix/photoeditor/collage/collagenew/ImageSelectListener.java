/*
 * Reports a tapped collage template's position, id array and type code.
 */
package com.branerix.photoeditor.collage.collagenew;

public interface ImageSelectListener {
    void onImageSelected(int position,int frame[],int type);
}
