package com.custom.frame.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * 贴纸元素
 */
public class StickerItem {
    public Bitmap bitmap;
    /** 边界 */
    public RectF bounds = new RectF();
    public float bottom;
    public float drawX;
    public float drawY;
    public float left;
    /** 矩阵 */
    public Matrix matrix = new Matrix();
    public int pivotIndex = 0;
    private Paint paint = new Paint();
    public float right;
    /** 是否选择 */
    public boolean selected = false;
    public float top;

    /**
     * (centerX, centerY) is the sticker centre. bounds extends a full width and height from it, so the hit
     * area is twice the drawn size. For example, a 100-wide sticker at x = 300 is drawn from 250
     * to 350 but hit-tested from 200 to 400.
     */
    public StickerItem(Bitmap bitmap, float centerX, float centerY) {
        this.bitmap = bitmap;
        this.left = centerX - bitmap.getWidth();
        this.top = centerY - bitmap.getHeight();
        this.right = bitmap.getWidth() + centerX;
        this.bottom = centerY + bitmap.getHeight();
        this.bounds.set(this.left, this.top, this.right, this.bottom);
        this.drawX = centerX - (bitmap.getWidth() / 2.0f);
        this.drawY = centerY - (bitmap.getHeight() / 2.0f);
        updateMatrix();
    }

    /**
     * Translates to the bounds corner (left, top), not to the drawn corner (drawX, drawY).
     */
    public void updateMatrix() {
        this.matrix.reset();
        this.matrix.postTranslate(this.left, this.top);
    }

    /**
     * Returns a boxed Boolean, which callers can unbox.
     */
    public Boolean contains(float x, float y) {
        return this.bounds.contains(x, y);
    }

    public void draw(Canvas canvas) {
        this.paint.setAntiAlias(true);
        canvas.save();
        // Drawn at (drawX, drawY). Neither matrix nor selected affects the drawing.
        canvas.drawBitmap(this.bitmap, this.drawX, this.drawY, this.paint);
        canvas.restore();
    }
}
