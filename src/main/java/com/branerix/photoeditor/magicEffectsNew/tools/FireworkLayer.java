/*
 * Holds firework stickers as Layer objects and draws them in list order, each through a matrix
 * built from its centre, scale and rotation. onTouchEvent hit-tests from the top down to select a
 * layer, and records the choice in FireworkFragment.selectedIndex. The lastX/lastY and
 * lastSpacing/lastAngle fields carry the previous pointer state, so each move applies only the
 * change since the last event. init must run before use, because it creates the paints and clears
 * the layers. The fragment and this view share the selected index: removal clears selectedLayer
 * but leaves the fragment's index pointing at the removed slot.
 */
package com.branerix.photoeditor.magicEffectsNew.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The firework stickers over the photo. A touch selects the top sticker under the finger (and
 * tells FireworkFragment its index); one finger moves it, two fingers scale and turn it. The
 * selected sticker is outlined only while it is being touched, so a capture of the screen never
 * shows the outline.
 */
public class FireworkLayer extends View {

    /**
     * One sticker: its bitmap drawn centred on (centerX, centerY), scaled, then turned by rotation
     * degrees.
     */
    public static class Layer {
        /**
         * Drawn as is; scaleX, scaleY and rotation transform it around its own centre.
         */
        Bitmap bitmap;
        /**
         * The transform fields are boxed Floats, and they are updated in place by onTouchEvent.
         */
        Float centerX;
        Float centerY;
        Float scaleX;
        Float scaleY;
        Float rotation;

        Layer(Bitmap bitmap, Float centerX, Float centerY, Float scaleX, Float scaleY, Float rotation) {
            this.bitmap = bitmap;
            this.centerX = centerX;
            this.centerY = centerY;
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            this.rotation = rotation;
        }

        public Float getCenterX() {
            return centerX;
        }

        public Float getCenterY() {
            return centerY;
        }

        public Float getScaleX() {
            return scaleX;
        }

        public Float getScaleY() {
            return scaleY;
        }

        public Float getRotation() {
            return rotation;
        }

        /**
         * The bitmap is moved so its centre sits at the origin, then scaled and turned about that
         * centre, then placed at the centre point. For example, a 100x50 bitmap at scale 2,
         * rotation 0 and centre (300, 200) has its top-left corner drawn at (200, 150).
         */
        Matrix getMatrix() {
            Matrix matrix = new Matrix();
            matrix.postTranslate(-bitmap.getWidth() / 2.0f, -bitmap.getHeight() / 2.0f);
            matrix.postScale(scaleX, scaleY);
            matrix.postRotate(rotation);
            matrix.postTranslate(centerX, centerY);
            return matrix;
        }
    }

    /**
     * Drawn in list order, so the last layer is on top.
     */
    public List<Layer> layers = new ArrayList<>();
    /**
     * Index of the selected layer, or -1 when none is selected.
     */
    public int selectedLayer = -1;

    private Paint bitmapPaint;
    private Paint outlinePaint;
    private boolean touching = false;
    private float lastX;
    private float lastY;
    /**
     * Finger distance at the last two-finger event, used as the divisor of the scale factor.
     */
    private float lastSpacing;
    /**
     * Angle in degrees of the line from finger 0 to finger 1 at the last two-finger event.
     */
    private float lastAngle;

    public FireworkLayer(Context context) {
        super(context);
    }

    /**
     * Also discards any layers added before it and clears the selection.
     */
    public void init() {
        layers.clear();
        selectedLayer = -1;
        bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3.0f);
        outlinePaint.setColor(Color.WHITE);
        invalidate();
    }

    /**
     * Adds a layer on top and selects it.
     */
    public void addLayer(Context context, Bitmap bitmap, Float x, Float y, float scaleX, float scaleY, float rotation) {
        // The new layer is the last one in the list, so it is drawn on top and is hit first by
        // layerAt.
        layers.add(new Layer(bitmap, x, y, scaleX, scaleY, rotation));
        select(layers.size() - 1);
        invalidate();
    }

    /**
     * Puts a layer at index, moving the layer there and those above it up by one.
     */
    public void insertLayer(Context context, Bitmap bitmap, Float x, Float y, Float scaleX, Float scaleY, Float rotation, int index) {
        // The index must be between 0 and the layer count, otherwise ArrayList.add throws. The
        // selection is left as it is.
        layers.add(index, new Layer(bitmap, x, y, scaleX, scaleY, rotation));
        invalidate();
    }

    /**
     * Removes the selected layer; nothing is selected afterwards. FireworkFragment.selectedIndex
     * keeps the removed index so the fragment can drop its bitmaps for it.
     */
    public void removeSelected() {
        // The bounds check makes a call with nothing selected a no-op apart from the redraw.
        if (selectedLayer >= 0 && selectedLayer < layers.size()) {
            layers.remove(selectedLayer);
        }
        selectedLayer = -1;
        invalidate();
    }

    private void select(int index) {
        selectedLayer = index;
        // Deselecting (-1) leaves FireworkFragment.selectedIndex at the last real selection;
        // removeSelected relies on this.
        if (index != -1) {
            FireworkFragment.selectedIndex = index;
        }
    }

    /**
     * Returns the index of the topmost layer containing (x, y), or -1. The touch point is mapped
     * back through the inverse matrix into bitmap pixels and tested against the bitmap bounds. So
     * a rotated or scaled sticker is hit exactly where it is drawn, not by its unrotated box.
     */
    private int layerAt(float x, float y) {
        // Walking from the end of the list tests the top layer first, matching draw order.
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            Matrix inverse = new Matrix();
            layer.getMatrix().invert(inverse);
            float[] point = new float[]{x, y};
            inverse.mapPoints(point);
            if (point[0] >= 0 && point[1] >= 0 && point[0] < layer.bitmap.getWidth() && point[1] < layer.bitmap.getHeight()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < layers.size(); i++) {
            Layer layer = layers.get(i);
            Matrix matrix = layer.getMatrix();
            canvas.drawBitmap(layer.bitmap, matrix, bitmapPaint);
            // The outline shows only during a touch, so a screen capture taken after the finger
            // lifts has no outline.
            if (touching && i == selectedLayer) {
                // The four bitmap corners in order, mapped through the same matrix as the bitmap
                // so the outline follows rotation and scale.
                float[] corners = new float[]{0, 0, layer.bitmap.getWidth(), 0,
                        layer.bitmap.getWidth(), layer.bitmap.getHeight(), 0, layer.bitmap.getHeight()};
                matrix.mapPoints(corners);
                for (int c = 0; c < 4; c++) {
                    // n wraps 3 back to 0, so the last line closes the rectangle.
                    int n = (c + 1) % 4;
                    canvas.drawLine(corners[c * 2], corners[c * 2 + 1], corners[n * 2], corners[n * 2 + 1], outlinePaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch on empty space selects -1, so the following moves change nothing.
                select(layerAt(event.getX(), event.getY()));
                touching = true;
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The baseline is taken when the second finger lands, so the first two-finger move
                // scales and turns from this point with no jump.
                if (event.getPointerCount() == 2) {
                    lastSpacing = spacing(event);
                    lastAngle = angle(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (selectedLayer >= 0 && selectedLayer < layers.size()) {
                    Layer layer = layers.get(selectedLayer);
                    if (event.getPointerCount() >= 2) {
                        float spacing = spacing(event);
                        float angle = angle(event);
                        // A zero spacing (both fingers on one point) would make the factor
                        // infinite, so scaling is skipped that time. Rotation still updates.
                        if (lastSpacing > 0) {
                            // For example, fingers moving from 100 px to 150 px apart give a
                            // factor of 1.5 on both axes.
                            float factor = spacing / lastSpacing;
                            layer.scaleX = layer.scaleX * factor;
                            layer.scaleY = layer.scaleY * factor;
                        }
                        // The rotation is not normalised. When the angle crosses ±180 the delta
                        // jumps by 360, which draws the same.
                        layer.rotation = layer.rotation + (angle - lastAngle);
                        lastSpacing = spacing;
                        lastAngle = angle;
                    } else {
                        // One finger translates the centre by the finger's movement since the last
                        // event.
                        layer.centerX = layer.centerX + (event.getX() - lastX);
                        layer.centerY = layer.centerY + (event.getY() - lastY);
                    }
                }
                // Updated even with no layer selected, so the delta stays correct for later events
                // in the gesture.
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down continues the move from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Hiding the outline is the only effect of lifting; the selection stays until the
                // next touch.
                touching = false;
                break;
        }
        // Every event is consumed and triggers a redraw, so touches never reach views below this
        // one.
        invalidate();
        return true;
    }

    /**
     * Distance between the first two pointers; for example, 30 px and 40 px apart on the axes
     * gives 50.
     */
    private static float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float angle(MotionEvent event) {
        // atan2 yields -180..180 degrees; 0 means finger 1 is straight to the right of finger 0.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
