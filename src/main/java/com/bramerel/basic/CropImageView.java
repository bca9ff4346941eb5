/*
 * Fits the bitmap with FIT_CENTER, works out from the image matrix where it lands in the view, and
 * keeps the crop window in the shared CropEdge positions in view coordinates. Layout or a new
 * bitmap resets the window. A touch-down picks a CropHandler, which moves the edges on each move
 * event. getCroppedImage maps the window back to bitmap pixels through the fitted scale. Crop
 * drawing and touch handling stay off until resetWindow has succeeded.
 */
package com.bramerel.basic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap fitted into the view with a crop window on top that is dragged by its edges,
 * corners or middle. Guidelines: 0 = border only, 1 = thirds while touching, 2 = thirds always;
 * any other value shows the plain image with no crop window.
 */
public class CropImageView extends ImageView {
    /**
     * Distance in view pixels within which a touch grabs an edge, and how far outside the window a
     * touch still counts.
     */
    private static final float TOUCH_RADIUS = 48f;
    /**
     * Passed to the handlers: an edge dragged to within this many pixels of the image side snaps
     * onto it.
     */
    private static final float SNAP_RADIUS = 12f;

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private Bitmap bitmap;
    /**
     * Starts at 1, so thirds show only while dragging.
     */
    private int guidelines = 1;
    private boolean fixedAspectRatio = false;
    private int aspectRatioX = 1, aspectRatioY = 1;
    /**
     * False until resetWindow finds a visible bitmap; until then onDraw and onTouchEvent skip all
     * crop work.
     */
    private boolean windowSet = false;
    /**
     * Set on touch-down and cleared on up or cancel. While it is non-null, onDraw knows a drag is
     * under way.
     */
    private CropHandler handler;
    /**
     * Gap between the grabbed point and the finger at touch-down. It is added to every move, so
     * the edge or window keeps its place relative to the finger instead of jumping to it.
     */
    private float touchOffsetX, touchOffsetY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(4f);
        guidelinePaint.setStyle(Paint.Style.STROKE);
        guidelinePaint.setColor(0xAAFFFFFF);
        guidelinePaint.setStrokeWidth(1.5f);
        shadePaint.setColor(0x99000000);
    }

    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        // Before the first layout getWidth() is 0, so the reset waits for onLayout, which runs it
        // because windowSet is false.
        windowSet = false;
        super.setImageBitmap(bm);
        if (getWidth() > 0) {
            resetWindow();
        }
    }

    public void setFixedAspectRatio(boolean fixed) {
        fixedAspectRatio = fixed;
        // Always resets and discards the user's window, even when the fixed ratio is switched off.
        resetWindow();
    }

    public void setAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
        // Without a fixed ratio the values are only stored until the ratio is turned on.
        if (fixedAspectRatio) {
            resetWindow();
        }
    }

    /** The part of the bitmap under the crop window, at the bitmap's own resolution. */
    public Bitmap getCroppedImage() {
        RectF bounds = getBitmapRectF();
        // No bitmap gives null; a bitmap that is not yet shown is returned whole.
        if (bitmap == null || bounds.width() <= 0 || bounds.height() <= 0) {
            return bitmap;
        }
        // One scale serves both axes because FIT_CENTER keeps the bitmap's proportions. A bitmap
        // 1000 px wide shown 500 px wide gives 2, and LEFT 50 px inside the image then gives left
        // 100.
        float scale = bitmap.getWidth() / bounds.width();
        int left = Math.max(0, Math.round((CropEdge.LEFT.getPosition() - bounds.left) * scale));
        int top = Math.max(0, Math.round((CropEdge.TOP.getPosition() - bounds.top) * scale));
        int width = Math.min(bitmap.getWidth() - left, Math.round(CropEdge.width() * scale));
        int height = Math.round(CropEdge.height() * scale);
        // Recomputed from the width so that rounding does not drift from the ratio. Width 301 at
        // 4:3 gives round(225.75) = 226.
        if (fixedAspectRatio) {
            height = Math.round(width * aspectRatioY / (float) aspectRatioX);
        }
        // Keeps top + height inside the bitmap, as createBitmap requires.
        height = Math.min(bitmap.getHeight() - top, height);
        if (width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private boolean cropEnabled() {
        return guidelines >= 0 && guidelines <= 2 && bitmap != null;
    }

    /** Where the fitted bitmap lies in the view. */
    private RectF getBitmapRectF() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return new RectF();
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Copied so that the padding shift stays local; the padding is added because the image
        // matrix is relative to the content area.
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        matrix.mapRect(rect);
        return rect;
    }

    /** The same, in whole pixels. */
    private Rect getBitmapRect() {
        RectF rect = getBitmapRectF();
        return new Rect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
    }

    /** Whole image, or the largest centred window of the fixed ratio. */
    private void resetWindow() {
        RectF bounds = getBitmapRectF();
        // windowSet is left unchanged here, so onLayout tries again while it is false.
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return;
        }
        float width = bounds.width();
        float height = bounds.height();
        if (fixedAspectRatio) {
            // Example: an image shown at 400x300 with ratio 1:1. Since 400/300 > 1, width becomes
            // 300, and the window is 300x300, centred with 50 px of shade on each side.
            float ratio = aspectRatioX / (float) aspectRatioY;
            if (width / height > ratio) {
                width = height * ratio;
            } else {
                height = width / ratio;
            }
        }
        CropEdge.LEFT.setPosition(bounds.centerX() - width / 2f);
        CropEdge.RIGHT.setPosition(bounds.centerX() + width / 2f);
        CropEdge.TOP.setPosition(bounds.centerY() - height / 2f);
        CropEdge.BOTTOM.setPosition(bounds.centerY() + height / 2f);
        windowSet = true;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A size change resets the window because its positions are in view coordinates and no
        // longer match the moved image.
        if (changed || !windowSet) {
            resetWindow();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!cropEnabled() || !windowSet) {
            return;
        }
        Rect bounds = getBitmapRect();
        float l = CropEdge.LEFT.getPosition(), t = CropEdge.TOP.getPosition();
        float r = CropEdge.RIGHT.getPosition(), b = CropEdge.BOTTOM.getPosition();
        // Four shade bands: full width above and below the window, and at the sides only between
        // its top and bottom, so nothing is shaded twice.
        canvas.drawRect(bounds.left, bounds.top, bounds.right, t, shadePaint);
        canvas.drawRect(bounds.left, b, bounds.right, bounds.bottom, shadePaint);
        canvas.drawRect(bounds.left, t, l, b, shadePaint);
        canvas.drawRect(r, t, bounds.right, b, shadePaint);
        if (guidelines == 2 || (guidelines == 1 && handler != null)) {
            float w = (r - l) / 3f, h = (b - t) / 3f;
            canvas.drawLine(l + w, t, l + w, b, guidelinePaint);
            canvas.drawLine(l + 2 * w, t, l + 2 * w, b, guidelinePaint);
            canvas.drawLine(l, t + h, r, t + h, guidelinePaint);
            canvas.drawLine(l, t + 2 * h, r, t + 2 * h, guidelinePaint);
        }
        // Drawn last so the border sits on top of the shade and the guidelines.
        canvas.drawRect(l, t, r, b, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!cropEnabled() || !windowSet) {
            return super.onTouchEvent(event);
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handler = pickHandler(x, y);
                // Returning false on down means this view receives none of the rest of this
                // gesture.
                if (handler == null) {
                    return false;
                }
                // Stops a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (handler != null) {
                    Rect bounds = getBitmapRect();
                    if (fixedAspectRatio) {
                        // The touch point plus the grab offset is where the grabbed edge, or the
                        // window centre, should go.
                        handler.moveEdges(x + touchOffsetX, y + touchOffsetY,
                                aspectRatioX / (float) aspectRatioY, bounds, SNAP_RADIUS);
                    } else {
                        handler.moveAndSnap(x + touchOffsetX, y + touchOffsetY, bounds, SNAP_RADIUS);
                    }
                    invalidate();
                }
                // Move events are still consumed when no handler is set.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the handler also hides the thirds in mode 1 on the next draw.
                handler = null;
                invalidate();
                return true;
        }
        return true;
    }

    /** Corner first, then edge, then inside (moves the window); null outside the window. */
    private CropHandler pickHandler(float x, float y) {
        float l = CropEdge.LEFT.getPosition(), t = CropEdge.TOP.getPosition();
        float r = CropEdge.RIGHT.getPosition(), b = CropEdge.BOTTOM.getPosition();
        // LEFT is tested before RIGHT and TOP before BOTTOM. In a window narrower than twice
        // TOUCH_RADIUS, a touch near both sides therefore grabs LEFT or TOP.
        CropEdge xEdge = Math.abs(x - l) < TOUCH_RADIUS ? CropEdge.LEFT
                : Math.abs(x - r) < TOUCH_RADIUS ? CropEdge.RIGHT : null;
        CropEdge yEdge = Math.abs(y - t) < TOUCH_RADIUS ? CropEdge.TOP
                : Math.abs(y - b) < TOUCH_RADIUS ? CropEdge.BOTTOM : null;
        // The accepted area is the window grown by TOUCH_RADIUS on every side, so edges can be
        // grabbed from just outside.
        boolean withinX = x > l - TOUCH_RADIUS && x < r + TOUCH_RADIUS;
        boolean withinY = y > t - TOUCH_RADIUS && y < b + TOUCH_RADIUS;
        if (!withinX || !withinY) {
            return null;
        }
        touchOffsetX = 0;
        touchOffsetY = 0;
        // One grabbed edge gives a side drag and two give a corner; each offset is measured from
        // that edge's own position.
        if (xEdge != null || yEdge != null) {
            if (xEdge != null) touchOffsetX = xEdge.getPosition() - x;
            if (yEdge != null) touchOffsetY = yEdge.getPosition() - y;
            return new CropEdgeHandler(xEdge, yEdge);
        }
        // For a touch inside the window and away from every edge, the offsets are taken to the
        // window centre, so the point passed on each move stands for the centre.
        touchOffsetX = (l + r) / 2f - x;
        touchOffsetY = (t + b) / 2f - y;
        return new CropEdgeMover();
    }
}
