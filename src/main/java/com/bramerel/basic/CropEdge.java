/*
 * Keeps the crop window as four enum constants, each carrying a mutable position, so the window is
 * process-wide state shared by every CropImageView. Handlers call moveTo while dragging; width and
 * height are derived from opposite pairs; isBeyond and getSnapPosition let callers find an edge
 * that has left the image and pull it back.
 */
package com.bramerel.basic;

import android.graphics.Rect;

/**
 * The four edges of the crop window of CropImageView, in view coordinates. There is one window at
 * a time, so the positions are held here.
 */
enum CropEdge {
    LEFT, TOP, RIGHT, BOTTOM;

    /** Smallest width or height the window may shrink to, in pixels. */
    static final float MIN_SIZE = 40f;

    /**
     * Mutable state on an enum constant. It starts at 0 and changes only through setPosition,
     * getSnapPosition and moveTo.
     */
    private float position;

    float getPosition() {
        return position;
    }

    void setPosition(float position) {
        this.position = position;
    }

    /**
     * Negative only if LEFT has passed RIGHT; moveTo keeps the two at least MIN_SIZE apart.
     */
    static float width() {
        return RIGHT.position - LEFT.position;
    }

    static float height() {
        return BOTTOM.position - TOP.position;
    }

    /**
     * True when this edge lies outside bounds, or within margin of bounds' matching side.
     */
    boolean isBeyond(Rect bounds, float margin) {
        // With margin 0 this is true only when the edge is strictly outside. For example,
        // bounds.left 10 and position 8 give -2 < 0.
        switch (this) {
            case LEFT:
                return position - bounds.left < margin;
            case TOP:
                return position - bounds.top < margin;
            case RIGHT:
                return bounds.right - position < margin;
            default:
                return bounds.bottom - position < margin;
        }
    }

    /**
     * Snaps this edge onto the matching side of bounds and returns the position the opposite edge
     * takes so that the window keeps its size.
     */
    float getSnapPosition(Rect bounds) {
        // Only this edge moves, and the caller must place the opposite one. Example: LEFT at 30,
        // RIGHT at 130, bounds.left 10 gives size 100; LEFT moves to 10 and 110 is returned.
        float size;
        switch (this) {
            case LEFT:
                size = width();
                position = bounds.left;
                return position + size;
            case TOP:
                size = height();
                position = bounds.top;
                return position + size;
            case RIGHT:
                size = width();
                position = bounds.right;
                return position - size;
            default:
                size = height();
                position = bounds.bottom;
                return position - size;
        }
    }

    /**
     * Moves this edge to coordinate, kept inside bounds and at least MIN_SIZE from the opposite
     * edge; within snapRadius of bounds it snaps onto them.
     */
    void moveTo(float coordinate, Rect bounds, float snapRadius) {
        // Snapping also catches coordinates past the bounds, because their distance is negative
        // and so below snapRadius. With bounds.left 0 and snapRadius 12, coordinates -30 and 8
        // both give 0. The MIN_SIZE clamp runs after the snap, so it wins when the two disagree.
        switch (this) {
            case LEFT:
                if (coordinate - bounds.left < snapRadius) coordinate = bounds.left;
                position = Math.min(coordinate, RIGHT.position - MIN_SIZE);
                break;
            case TOP:
                if (coordinate - bounds.top < snapRadius) coordinate = bounds.top;
                position = Math.min(coordinate, BOTTOM.position - MIN_SIZE);
                break;
            case RIGHT:
                if (bounds.right - coordinate < snapRadius) coordinate = bounds.right;
                position = Math.max(coordinate, LEFT.position + MIN_SIZE);
                break;
            default:
                if (bounds.bottom - coordinate < snapRadius) coordinate = bounds.bottom;
                position = Math.max(coordinate, TOP.position + MIN_SIZE);
                break;
        }
    }
}
