/*
 * Declares the two ways CropImageView moves the crop window during a drag: moveEdges when an
 * aspect ratio is fixed, moveAndSnap otherwise. Both receive the touch point already shifted by
 * the grab offset and act on the shared CropEdge positions.
 */
package com.bramerel.basic;

import android.graphics.Rect;

/**
 * What a touch on the crop window moves: one horizontal-moving edge (LEFT or RIGHT), one
 * vertical-moving edge (TOP or BOTTOM), both for a corner, or none for the whole window.
 */
abstract class CropHandler {
    /**
     * Null means the drag leaves that axis alone; the constructor also accepts both being null.
     */
    final CropEdge xEdge;
    final CropEdge yEdge;

    CropHandler(CropEdge xEdge, CropEdge yEdge) {
        this.xEdge = xEdge;
        this.yEdge = yEdge;
    }

    /** Moves to the touch point (x, y) keeping the window at aspectRatio (width / height). */
    abstract void moveEdges(float x, float y, float aspectRatio, Rect bounds, float snapRadius);

    /** Moves to the touch point (x, y) freely, snapping onto bounds within snapRadius. */
    abstract void moveAndSnap(float x, float y, Rect bounds, float snapRadius);
}
