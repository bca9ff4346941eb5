/*
 * Moves the dragged edges to the touch point. With a fixed ratio it then resizes the perpendicular
 * side to match, and when that side overshoots the image it pulls the side back and refits the
 * dragged side.
 */
package com.bramerel.basic;

import android.graphics.Rect;

/**
 * Drags one edge, or two for a corner, of the crop window.
 */
class CropEdgeHandler extends CropHandler {

    CropEdgeHandler(CropEdge xEdge, CropEdge yEdge) {
        super(xEdge, yEdge);
    }

    @Override
    void moveEdges(float x, float y, float aspectRatio, Rect bounds, float snapRadius) {
        // The free move comes first; the ratio is then restored from the width or height this
        // produced.
        moveAndSnap(x, y, bounds, snapRadius);
        if (xEdge != null) {
            // the width leads; the height follows on the dragged (or bottom) side
            CropEdge fitY = yEdge != null ? yEdge : CropEdge.BOTTOM;
            setSize(fitY, CropEdge.width() / aspectRatio);
            // Example: bounds 150 tall, TOP 0, ratio 1, width 200. BOTTOM would be 200, so clamp
            // sets it to 150, and xEdge is refit to give a width of 150.
            if (clamp(fitY, bounds)) {
                setSize(xEdge, CropEdge.height() * aspectRatio);
            }
        } else if (yEdge != null) {
            // A top or bottom drag alone always resizes on the right side and keeps LEFT where it
            // is.
            setSize(CropEdge.RIGHT, CropEdge.height() * aspectRatio);
            if (clamp(CropEdge.RIGHT, bounds)) {
                setSize(yEdge, CropEdge.width() / aspectRatio);
            }
        }
    }

    @Override
    void moveAndSnap(float x, float y, Rect bounds, float snapRadius) {
        if (xEdge != null) {
            xEdge.moveTo(x, bounds, snapRadius);
        }
        if (yEdge != null) {
            yEdge.moveTo(y, bounds, snapRadius);
        }
    }

    /** Places edge so that the window measures size across it, keeping the opposite edge. */
    private static void setSize(CropEdge edge, float size) {
        // Writes only this edge, so the size is exact even if the edge ends up outside bounds;
        // callers clamp afterwards.
        switch (edge) {
            case LEFT:
                edge.setPosition(CropEdge.RIGHT.getPosition() - size);
                break;
            case TOP:
                edge.setPosition(CropEdge.BOTTOM.getPosition() - size);
                break;
            case RIGHT:
                edge.setPosition(CropEdge.LEFT.getPosition() + size);
                break;
            default:
                edge.setPosition(CropEdge.TOP.getPosition() + size);
                break;
        }
    }

    /** Pulls edge back inside bounds; true when it had to. */
    private static boolean clamp(CropEdge edge, Rect bounds) {
        // The return value of getSnapPosition is ignored, so only this edge moves and the window
        // shrinks rather than shifting.
        if (edge.isBeyond(bounds, 0)) {
            edge.getSnapPosition(bounds);
            return true;
        }
        return false;
    }
}
