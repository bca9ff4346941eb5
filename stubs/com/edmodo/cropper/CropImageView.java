// Stand-in for the Cropper library (com.edmodo:cropper, class com.edmodo.cropper.CropImageView),
// which is not served here: shows a bitmap with a movable, resizable crop frame, optionally held
// to an aspect ratio, and returns the framed part of the bitmap.
package com.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class CropImageView extends FrameLayout {

    private static final float MIN_SIZE = 40.0f;
    private static final float TOUCH_SLOP = 48.0f;

    private Bitmap bitmap;
    private final RectF imageRect = new RectF();
    private final RectF cropRect = new RectF();
    private boolean fixedAspectRatio = false;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private int guidelines = 1;
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    // Which frame edges a drag moves: left, top, right, bottom; all four move the whole frame.
    private boolean dragLeft, dragTop, dragRight, dragBottom, dragging;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4.0f);
        borderPaint.setColor(Color.WHITE);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(1.0f);
        guidePaint.setColor(Color.argb(170, 255, 255, 255));
        shadePaint.setColor(Color.argb(150, 0, 0, 0));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        cropRect.setEmpty();
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        if (fixedAspectRatio) {
            fitFrameToRatio();
        }
        invalidate();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        if (fixedAspectRatio) {
            fitFrameToRatio();
        }
        invalidate();
    }

    /**
     * 0 never shows the thirds grid, 1 shows it while the frame is touched, 2 always.
     */
    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /**
     * The part of the bitmap inside the frame, at the bitmap's own resolution.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        updateImageRect();
        float scale = bitmap.getWidth() / imageRect.width();
        int left = clamp((int) ((cropRect.left - imageRect.left) * scale), 0, bitmap.getWidth() - 1);
        int top = clamp((int) ((cropRect.top - imageRect.top) * scale), 0, bitmap.getHeight() - 1);
        int width = clamp((int) (cropRect.width() * scale), 1, bitmap.getWidth() - left);
        int height = clamp((int) (cropRect.height() * scale), 1, bitmap.getHeight() - top);
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Fits the bitmap centred in the view and, the first time, frames all of it.
     */
    private void updateImageRect() {
        if (bitmap == null) {
            return;
        }
        float viewWidth = getWidth() > 0 ? getWidth() : bitmap.getWidth();
        float viewHeight = getHeight() > 0 ? getHeight() : bitmap.getHeight();
        float scale = Math.min(viewWidth / bitmap.getWidth(), viewHeight / bitmap.getHeight());
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        float left = (viewWidth - width) / 2;
        float top = (viewHeight - height) / 2;
        RectF old = new RectF(imageRect);
        imageRect.set(left, top, left + width, top + height);
        if (cropRect.isEmpty()) {
            cropRect.set(imageRect);
            if (fixedAspectRatio) {
                fitFrameToRatio();
            }
        } else if (!old.equals(imageRect) && old.width() > 0) {
            // The view was resized: keep the frame on the same part of the picture.
            float s = imageRect.width() / old.width();
            cropRect.set(imageRect.left + (cropRect.left - old.left) * s, imageRect.top + (cropRect.top - old.top) * s,
                    imageRect.left + (cropRect.right - old.left) * s, imageRect.top + (cropRect.bottom - old.top) * s);
        }
    }

    /**
     * The largest frame of the set ratio that fits the picture, centred on the current frame.
     */
    private void fitFrameToRatio() {
        if (bitmap == null || imageRect.isEmpty() || aspectRatioX <= 0 || aspectRatioY <= 0) {
            return;
        }
        float ratio = (float) aspectRatioX / aspectRatioY;
        float width = imageRect.width();
        float height = width / ratio;
        if (height > imageRect.height()) {
            height = imageRect.height();
            width = height * ratio;
        }
        float cx = cropRect.isEmpty() ? imageRect.centerX() : cropRect.centerX();
        float cy = cropRect.isEmpty() ? imageRect.centerY() : cropRect.centerY();
        float left = Math.max(imageRect.left, Math.min(cx - width / 2, imageRect.right - width));
        float top = Math.max(imageRect.top, Math.min(cy - height / 2, imageRect.bottom - height));
        cropRect.set(left, top, left + width, top + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        updateImageRect();
        canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
        if (guidelines == 2 || (guidelines == 1 && dragging)) {
            float w3 = cropRect.width() / 3;
            float h3 = cropRect.height() / 3;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(cropRect.left + w3 * i, cropRect.top, cropRect.left + w3 * i, cropRect.bottom, guidePaint);
                canvas.drawLine(cropRect.left, cropRect.top + h3 * i, cropRect.right, cropRect.top + h3 * i, guidePaint);
            }
        }
        canvas.drawRect(cropRect, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragLeft = Math.abs(x - cropRect.left) < TOUCH_SLOP;
                dragRight = !dragLeft && Math.abs(x - cropRect.right) < TOUCH_SLOP;
                dragTop = Math.abs(y - cropRect.top) < TOUCH_SLOP;
                dragBottom = !dragTop && Math.abs(y - cropRect.bottom) < TOUCH_SLOP;
                boolean nearEdge = (dragLeft || dragRight) && y > cropRect.top - TOUCH_SLOP && y < cropRect.bottom + TOUCH_SLOP
                        || (dragTop || dragBottom) && x > cropRect.left - TOUCH_SLOP && x < cropRect.right + TOUCH_SLOP;
                if (!nearEdge) {
                    if (!cropRect.contains(x, y)) {
                        return false;
                    }
                    dragLeft = dragTop = dragRight = dragBottom = true;
                }
                dragging = true;
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    drag(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                invalidate();
                return true;
        }
        return true;
    }

    private void drag(float dx, float dy) {
        if (dragLeft && dragTop && dragRight && dragBottom) {
            dx = Math.max(imageRect.left - cropRect.left, Math.min(dx, imageRect.right - cropRect.right));
            dy = Math.max(imageRect.top - cropRect.top, Math.min(dy, imageRect.bottom - cropRect.bottom));
            cropRect.offset(dx, dy);
            return;
        }
        RectF r = new RectF(cropRect);
        if (dragLeft) r.left = Math.max(imageRect.left, Math.min(r.left + dx, r.right - MIN_SIZE));
        if (dragRight) r.right = Math.min(imageRect.right, Math.max(r.right + dx, r.left + MIN_SIZE));
        if (dragTop) r.top = Math.max(imageRect.top, Math.min(r.top + dy, r.bottom - MIN_SIZE));
        if (dragBottom) r.bottom = Math.min(imageRect.bottom, Math.max(r.bottom + dy, r.top + MIN_SIZE));
        if (fixedAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            if (dragLeft || dragRight) {
                float height = r.width() / ratio;
                if (dragTop) r.top = r.bottom - height; else r.bottom = r.top + height;
            } else {
                float width = r.height() * ratio;
                r.right = r.left + width;
            }
            if (!imageRect.contains(r)) {
                return;
            }
        }
        cropRect.set(r);
    }
}
