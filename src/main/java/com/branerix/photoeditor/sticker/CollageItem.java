/*
 * Each item is a full-size layer of the collage container. It keeps its frame as centre, width,
 * height, angle and pinch scale in container pixels, and draws its bitmap covering that frame. The
 * static selectedItem links all items: a touch that lands on a frame takes the selection and hides
 * the previous item's border, while a touch that misses returns false. Dragging moves the frame
 * centre, or the crop offset when controller.cropMode is set. placeBitmap resets scale and crop,
 * refresh(true) resets only the crop, and margin, corner radius and background change drawing
 * only.
 */
package com.branerix.photoeditor.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * One photo of the free collage: a layer as large as its container that draws its bitmap at a
 * position, size and angle. A finger on the photo selects it and moves it, two fingers scale it;
 * in crop mode the photo moves inside its frame instead. The frame can carry a margin (a coloured
 * border around the photo, filled by the view's background) and rounded inner corners.
 */
public class CollageItem extends View {

    /** The item last touched, or null when none is selected. */
    public static CollageItem selectedItem;

    public static class Controller {
        /** When on, dragging pans the photo inside its frame instead of moving the frame. */
        public boolean cropMode;
    }

    /**
     * Together with controlItemsHidden, this decides whether the white border is drawn.
     */
    public static class SelectionState {
        public boolean selected;
    }

    /**
     * One per item; cropMode is read on every move, so switching it takes effect mid-drag.
     */
    public final Controller controller = new Controller();
    public final SelectionState selectionState = new SelectionState();

    private Bitmap imageBmp;
    /**
     * Frame centre in container pixels; frameWidth and frameHeight are the unscaled size, and
     * scale multiplies both.
     */
    private float centerX, centerY;
    private float frameWidth, frameHeight;
    private float angle;
    private float scale = 1f;
    /**
     * Shift of the photo from the frame centre, measured along the frame's turned axes.
     */
    private float cropOffsetX, cropOffsetY;
    private int innerBorder;
    private int margin;
    /**
     * Starts true, so no border shows until the item is touched.
     */
    private boolean controlItemsHidden = true;

    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * A 3 px white outline for the selected frame; framePaint fills the margin and is white until
     * a colour or tile is set.
     */
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float lastX, lastY, lastSpacing;
    private boolean dragging;

    /**
     * The frame starts width x height with its top-left corner at (x, y) of the container.
     */
    public CollageItem(Context context, int width, int height, Context activity, int x, int y) {
        super(context);
        frameWidth = width;
        frameHeight = height;
        // Example: x 10, y 20 with a 200 x 100 frame gives a centre of 110, 70.
        centerX = x + width / 2f;
        centerY = y + height / 2f;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(Color.WHITE);
        framePaint.setColor(Color.WHITE);
    }

    /**
     * Shows the bitmap in a frame of width x height at (x, y), turned by angle degrees.
     */
    public void placeBitmap(Bitmap bitmap, int x, int y, int width, int height, float angle) {
        // The same Bitmap object is stored and drawn, not a copy.
        this.imageBmp = bitmap;
        this.frameWidth = width;
        this.frameHeight = height;
        this.centerX = x + width / 2f;
        this.centerY = y + height / 2f;
        this.angle = angle;
        // Scale back to 1 and crop to zero, so the new photo starts fitted to its frame.
        this.scale = 1f;
        this.cropOffsetX = 0;
        this.cropOffsetY = 0;
        invalidate();
    }

    public Bitmap getImageBmp() {
        return imageBmp;
    }

    public void setImageBmp(Bitmap bitmap) {
        this.imageBmp = bitmap;
        invalidate();
    }

    public void setControlItemsHidden(boolean hidden) {
        this.controlItemsHidden = hidden;
        // Hiding also drops the selection, so showing the controls again shows no border until the
        // item is touched.
        if (hidden) {
            selectionState.selected = false;
        }
        invalidate();
    }

    /** Redraws; with true the photo also goes back to its place inside the frame. */
    public void refresh(boolean resetCrop) {
        if (resetCrop) {
            cropOffsetX = 0;
            cropOffsetY = 0;
        }
        invalidate();
    }

    /** Radius of the rounded frame corners. */
    public void setInnerBorder(int radius) {
        this.innerBorder = radius;
        invalidate();
    }

    /** Width of the border drawn around the photo in the view's background colour. */
    public void setMargin(int margin) {
        this.margin = margin;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        // Clearing the shader lets a colour replace an earlier tile pattern; the View's own
        // background is left alone, so the colour shows only in the margin.
        framePaint.setShader(null);
        framePaint.setColor(color);
        invalidate();
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setBackgroundDrawable(android.graphics.drawable.Drawable background) {
        // A bitmap drawable becomes a repeating pattern for the margin; any other drawable goes to
        // the normal View background.
        if (background instanceof android.graphics.drawable.BitmapDrawable) {
            Bitmap tile = ((android.graphics.drawable.BitmapDrawable) background).getBitmap();
            framePaint.setShader(new android.graphics.BitmapShader(tile,
                    android.graphics.Shader.TileMode.REPEAT, android.graphics.Shader.TileMode.REPEAT));
            invalidate();
        } else {
            super.setBackgroundDrawable(background);
        }
    }

    /**
     * Centred on 0, 0 for drawing after translate and rotate: a 200 x 100 frame at scale 1.5 gives
     * -150, -75 to 150, 75.
     */
    private RectF frameRect() {
        float w = frameWidth * scale / 2f;
        float h = frameHeight * scale / 2f;
        return new RectF(-w, -h, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (imageBmp == null) {
            return;
        }
        canvas.save();
        // Translating before rotating turns the frame about its own centre.
        canvas.translate(centerX, centerY);
        canvas.rotate(angle);
        RectF frame = frameRect();
        // The margin is a larger rounded rectangle drawn under the photo; margin 10 around a 300 x
        // 150 frame gives 320 x 170.
        if (margin > 0) {
            RectF outer = new RectF(frame);
            outer.inset(-margin, -margin);
            canvas.drawRoundRect(outer, innerBorder, innerBorder, framePaint);
        }
        canvas.save();
        android.graphics.Path clip = new android.graphics.Path();
        // A corner radius of 0 gives square corners.
        clip.addRoundRect(frame, innerBorder, innerBorder, android.graphics.Path.Direction.CW);
        canvas.clipPath(clip);
        // The photo covers the frame, keeping its proportions, then moves by the crop offset.
        float cover = Math.max(frame.width() / imageBmp.getWidth(), frame.height() / imageBmp.getHeight());
        Matrix matrix = new Matrix();
        matrix.postTranslate(-imageBmp.getWidth() / 2f, -imageBmp.getHeight() / 2f);
        matrix.postScale(cover, cover);
        matrix.postTranslate(cropOffsetX, cropOffsetY);
        canvas.drawBitmap(imageBmp, matrix, bitmapPaint);
        canvas.restore();
        // The border is drawn after the clip is restored, so its stroke is not cut by the rounded
        // corners.
        if (!controlItemsHidden && selectionState.selected) {
            canvas.drawRect(frame, borderPaint);
        }
        canvas.restore();
    }

    /** Whether the container point (x, y) lies on the photo, taking its angle into account. */
    private boolean hits(float x, float y) {
        // Undoing the translate and rotate brings the point into frame coordinates. For a 200 x
        // 100 frame turned 90 degrees, a point 40 px below the centre maps to 40, 0, inside the
        // 100 px half-width.
        Matrix inverse = new Matrix();
        inverse.postTranslate(-centerX, -centerY);
        inverse.postRotate(-angle);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return frameRect().contains(point[0], point[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (imageBmp == null || !hits(event.getX(), event.getY())) {
                    // Let the items below take the touch.
                    return false;
                }
                // The previous item loses its border before this one takes the static slot.
                if (selectedItem != null && selectedItem != this) {
                    selectedItem.setControlItemsHidden(true);
                }
                selectedItem = this;
                selectionState.selected = true;
                controlItemsHidden = false;
                // Marks that this item owns the gesture; moves without it return false.
                dragging = true;
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Baseline for the pinch, between pointers 0 and 1.
                lastSpacing = spacing(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                // In crop mode a second finger does not pinch; pointer 0's motion still pans the
                // photo.
                if (event.getPointerCount() > 1 && !controller.cropMode) {
                    float spacing = spacing(event);
                    if (lastSpacing > 0) {
                        // Example: spacing going from 100 to 200 doubles the scale; the result is
                        // kept between 0.2 and 5.
                        scale = Math.max(0.2f, Math.min(5f, scale * spacing / lastSpacing));
                    }
                    lastSpacing = spacing;
                } else {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    if (controller.cropMode) {
                        cropOffsetX += dx;
                        cropOffsetY += dy;
                    } else {
                        centerX += dx;
                        centerY += dy;
                    }
                }
                // Updated after a pinch too, so going back to one finger does not jump.
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A zero baseline makes pinch steps wait until a new second finger sets one.
                lastSpacing = 0;
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // The last position is taken from the finger that stays, so the drag continues
                // without a jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                return dragging;
            default:
                return dragging;
        }
    }

    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
