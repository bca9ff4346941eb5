/*
 * Holds one photo's bitmap, the drawable that paints it, and its placement as a centre point and
 * two scale factors. moveBy and scaleBy change that state, and draw turns it into whole-pixel
 * drawable bounds on each call. The selected and locked flags, the path and the rect value are
 * only stored here for callers.
 */
package com.custom.frame.collage;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

/**
 * One photo of the collage. It is drawn centred on (centerX, centerY) at its bitmap size times
 * scaleX and scaleY; CustomPathImageView clips it to its slot and moves it there.
 */
public class EditableImage {
    private Bitmap bitmap;
    private Resources resources;
    /**
     * Rebuilt on every setBitmap so that it always paints the current bitmap.
     */
    private BitmapDrawable drawable;
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private float centerX;
    private float centerY;
    /** The slot's control point in template coordinates. */
    private RectF rect = new RectF();
    private boolean selected;
    private boolean locked;
    private String imagePath;

    /**
     * resources is assigned first because setBitmap builds the drawable with it.
     */
    public EditableImage(Bitmap bitmap, Resources resources) {
        this.resources = resources;
        setBitmap(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Replaces the picture; position and scale stay.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.drawable = new BitmapDrawable(resources, bitmap);
        // Filtering smooths the picture when draw scales it away from its pixel size.
        this.drawable.setFilterBitmap(true);
    }

    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
    }

    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
    }

    public void setRect(RectF rect) {
        this.rect.set(rect);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * A locked image ignores drags and pinches.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setCenter(float x, float y) {
        this.centerX = x;
        this.centerY = y;
    }

    public void moveBy(float dx, float dy) {
        this.centerX += dx;
        this.centerY += dy;
    }

    /**
     * Both axes get the same factor, so any ratio set through setScaleX and setScaleY is kept.
     */
    public void scaleBy(float factor) {
        this.scaleX *= factor;
        this.scaleY *= factor;
    }

    public void draw(Canvas canvas) {
        // Example: a 400 x 300 bitmap at scale 0.5 centred at (200, 150) gets the bounds (100, 75,
        // 300, 225).
        float halfWidth = bitmap.getWidth() * scaleX / 2.0f;
        float halfHeight = bitmap.getHeight() * scaleY / 2.0f;
        drawable.setBounds(Math.round(centerX - halfWidth), Math.round(centerY - halfHeight), Math.round(centerX + halfWidth), Math.round(centerY + halfHeight));
        // Only what lies inside the canvas's current clip shows; CustomPathImageView sets that
        // clip to the photo's slot path.
        drawable.draw(canvas);
    }
}
