/*
 * Plain holder for one drawn stroke: the Paint and Path that render it, an origin point, a color
 * and an index. It only keeps what its setters are given. Object fields stay null and ints stay 0
 * until set, and the getters return the stored references themselves.
 */
package com.branerix.photoeditor.draw.sticker.model;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

public class PaintStroke {
    private Paint paint;
    private Path path;
    private Point origin;
    private int color;
    private int index;

    public int getColor() {
        return color;
    }

    public Paint getPaint() {
        return paint;
    }

    public Path getPath() {
        return path;
    }

    public int getIndex() {
        return index;
    }

    public Point getOrigin() {
        return origin;
    }


    public void setColor(int color) {
        this.color = color;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    public void setOrigin(Point origin) {
        this.origin = origin;
    }
}
