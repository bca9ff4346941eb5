/*
 * Records every end point passed to moveTo and quadTo in a list and keeps a running bounding box
 * (minX, minY, maxX, maxY) over them, alongside brush attributes read and written through plain
 * getters and setters. The -1 minima act as an "unset" sentinel that the first recorded point
 * replaces. reset clears the path, the point list and the box together. includePoint widens the
 * box with extra coordinates.
 */
package com.branerix.photoeditor.splasheffects_module;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

public class BoundedPath extends Path {


    private int style = 1;
    private int color = 0xFFFFFF;
    private int strokeWidth = 1;
    private float brushSize = 30;
    private boolean filled = false;

    float maxX = 0;
    float maxY = 0;

    // -1 marks a minimum that has not been set yet
    float minX = -1;
    float minY = -1;

    private List<PointF> points = new ArrayList<PointF>();

    /**
     * A minimum moves only to a smaller non-negative value, so while it is still -1 this method
     * cannot set it; a maximum is checked only when the minimum test fails.
     */
    public void includePoint(float x, float y) {
        if (x < minX && x >= 0)
            minX = x;
        else if (x > maxX)
            maxX = x;
        if (y < minY && y >= 0)
            minY = y;
        else if (y > maxY)
            maxY = y;
    }

    public BoundedPath() {

    }

    public int getStyle() {
        return style;
    }

    public int getColor() {
        return color;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public float getBrushSize() {
        return brushSize;
    }

    public boolean isFilled() {
        return filled;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setBrushSize(float brushSize) {
        this.brushSize = brushSize;
    }

    public void setFilled(boolean filled) {
        this.filled = filled;
    }

    @Override
    public void moveTo(float x, float y) {
        super.moveTo(x, y);
        points.add(new PointF(x, y));

        // The first moveTo after construction or reset seeds each minimum from this point,
        // replacing the -1 sentinel.
        if (minX == -1) {
            minX = x;
        }
        if (minY == -1) {
            minY = y;
        }

        if (x < minX)
            minX = x;
        else if (x > maxX)
            maxX = x;
        if (y < minY)
            minY = y;
        else if (y > maxY)
            maxY = y;
    }

    @Override
    public void quadTo(float x1, float y1, float x2, float y2) {
        super.quadTo(x1, y1, x2, y2);
        // Only the end point (x2, y2) is recorded; the control point (x1, y1) enters neither the
        // point list nor the bounds.
        points.add(new PointF(x2, y2));

        if (minX == -1) {
            minX = x2;
        }
        if (minY == -1) {
            minY = y2;
        }

        if (x2 < minX)
            minX = x2;
        else if (x2 > maxX)
            maxX = x2;
        if (y2 < minY)
            minY = y2;
        else if (y2 > maxY)
            maxY = y2;
    }

    @Override
    public void reset() {
        super.reset();
        points.clear();
        // Restoring -1 lets the next moveTo or quadTo seed the minima again.
        minX = -1;
        minY = -1;
        maxX = 0;
        maxY = 0;
    }
}
