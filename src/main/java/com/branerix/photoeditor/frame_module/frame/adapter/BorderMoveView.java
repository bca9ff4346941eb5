/*
 * Displays a source bitmap with a filter bitmap drawn over it, both through one matrix that starts
 * as a fit-to-view transform and is then changed by pinch zoom and drag. Nothing is drawn until
 * setSourceImage supplies a bitmap and the view size and builds the fit matrix. Gestures
 * post-concatenate onto that matrix, while the offset clamping in fitMatrix applies only when the
 * matrix is rebuilt.
 */
package com.branerix.photoeditor.frame_module.frame.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class BorderMoveView extends View {

    private float fitScale = 1.0F;
    /**
     * Base scale from bitmap to screen pixels, set by fitMatrix.
     */
    private float scale = 1.0F;
    /**
     * Pan in screen pixels used when the matrix is rebuilt; fitMatrix clamps it.
     */
    private float offsetX = 0.0F;
    private float offsetY = 0.0F;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private Matrix matrix = new Matrix();
    private Bitmap sourceBitmap;
    private Bitmap filterBitmap;
    private boolean touchEnabled = true;
    /**
     * Size used for fitting, taken from the setSourceImage arguments rather than the laid-out
     * size.
     */
    private int viewWidth = 500;
    private int viewHeight = 500;
    /**
     * Cumulative pinch factor, reset to 1 by setSourceImage and kept between minZoom and maxZoom.
     */
    private float zoom = 1.0F;
    private float minZoom = 0.3F;
    private float maxZoom = 10.0F;
    private Paint filterPaint;
    private Paint bitmapPaint;


    public BorderMoveView(Context context, AttributeSet attribute) {
        super(context, attribute);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new GestureListener());
        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        filterPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    }

    // Fits the bitmap into the view (optionally recomputing the scale) and clamps or centers the offsets
    private void fitMatrix(Bitmap bitmap, boolean fit) {
        if (fit) {
            float sx = bitmap.getWidth() / (float) viewWidth;
            float sy = bitmap.getHeight() / (float) viewHeight;
            // The larger ratio makes the whole bitmap fit: 1000x500 in a 500x500 view gives sx 2,
            // sy 1 and scale 0.5.
            scale = 1 / Math.max(sx, sy);
            fitScale = scale;
        }

        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        // Translation is applied before the scale, so screen offsets are divided by scale to land
        // at the right pixel.
        float x = offsetX / scale;
        float y = offsetY / scale;

        // When wider than the view, the pan is clamped to [-(width - viewWidth), 0] so no gap
        // shows at either edge; otherwise the image is centered.
        if (width > viewWidth) {
            float dx = -(width - viewWidth);
            if (offsetX < dx) {
                offsetX = dx;
                x = dx / scale;
            }

            if (offsetX > 0) {
                offsetX = 0;
                x = 0 / scale;
            }
        } else {
            // In the example, width 500 equals the view, so x is (500 - 500) / 2 / 0.5 = 0.
            x = ((viewWidth - bitmap.getWidth() * scale) / 2) / scale;
        }

        if (height > viewHeight) {
            float dy = -(height - viewHeight);

            if (offsetY < dy) {
                offsetY = dy;
                y = dy / scale;
            }

            if (offsetY > 0) {
                offsetY = 0;
                y = 0 / scale;
            }
        } else {
            // Height 250 gives y = (500 - 250) / 2 / 0.5 = 250, which the scale turns into a
            // 125-pixel screen offset.
            y = ((viewHeight - bitmap.getHeight() * scale) / 2) / scale;
        }

        // A fresh matrix drops any zoom or pan added by gestures.
        matrix = new Matrix();
        matrix.postTranslate(x, y);
        matrix.postScale(scale, scale);
    }

    public void setSourceImage(Bitmap image, int width, int height) {
        zoom = 1.0F;
        sourceBitmap = image;
        // The mutable copy is made only for the first image; later calls keep the existing filter
        // bitmap even when the source changes.
        if (filterBitmap == null) {
            filterBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        viewWidth = width;
        viewHeight = height;
        fitMatrix(sourceBitmap, true);
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both bitmaps share the matrix, so the overlay stays aligned with the source at any zoom
        // or pan.
        canvas.concat(matrix);
        if (sourceBitmap != null) {
            canvas.drawBitmap(sourceBitmap, 0, 0, bitmapPaint);
            // Drawn with filterPaint, whose alpha setAlpha controls.
            canvas.drawBitmap(filterBitmap, 0, 0, filterPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to both detectors; returning true keeps the rest of the gesture coming
        // to this view.
        if (touchEnabled) {
            scaleDetector.onTouchEvent(event);
            gestureDetector.onTouchEvent(event);
            invalidate();
            return true;
        }
        return false;
    }

    public void setBorderPalleteColor(int paletteIndex) {
        invalidate();
    }

    public void setBorderColor(String color) {
        // Color.parseColor throws IllegalArgumentException for an unrecognised string.
        Color.parseColor(color);
        invalidate();
    }

    public void setBorderSize(int size) {
        invalidate();
    }


    /**
     * Overloads View.setAlpha(float) with a 0-255 paint alpha that affects only the overlay, not
     * the whole view.
     */
    public void setAlpha(int alpha) {
        filterPaint.setAlpha(alpha);
        invalidate();
    }

    public void setFilterBitmap(Bitmap filter) {
        this.filterBitmap = filter;
        invalidate();
    }

    // pinch zoom within the allowed zoom range
    private class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = scaleDetector.getScaleFactor();
            // This local scale is the proposed zoom and shadows the scale field, which stays
            // unchanged.
            float scale = zoom * detector.getScaleFactor();
            // A step applies only if it keeps zoom within (0.3, 10]; with zoom 9 and factor 1.2
            // the result 10.8 is rejected and nothing changes.
            if (scale > minZoom && scale <= maxZoom) {
                zoom *= scaleFactor;
                Matrix matrix = new Matrix();
                float middleOfScreenX = scaleDetector.getFocusX();
                float middleOfScreenY = scaleDetector.getFocusY();
                // scale around the gesture focus point
                matrix.postTranslate(-middleOfScreenX, -middleOfScreenY);
                matrix.postScale(scaleDetector.getScaleFactor(), scaleDetector.getScaleFactor());
                matrix.postTranslate(middleOfScreenX, middleOfScreenY);
                // Post-concatenation composes this step on top of the current transform, so
                // earlier zoom and pan are kept.
                BorderMoveView.this.matrix.postConcat(matrix);
                postInvalidate();
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Returning true lets the detector go on to deliver onScale.
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {

        }
    }

    // drag to pan
    private class GestureListener implements GestureDetector.OnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float xDiff, float yDiff) {
            // The scroll distances are the previous position minus the current one, so negating
            // them moves the image with the finger; this pan is not clamped.
            matrix.postTranslate(-xDiff, -yDiff);
            postInvalidate();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    }
}
