/*
 * Container that zooms and pans its child through one matrix. The matrix is used for drawing, and
 * its inverse maps single-finger touches into the child's unzoomed coordinates. dispatchTouchEvent
 * sends two-finger events to pinch handling and never passes them to the child. Once a pinch has
 * started, the rest of the gesture is swallowed until the last finger lifts. The static drawing
 * flags are switched off during a pinch and back on at the next down or final up. Because the
 * flags are static, they are shared by every ZoomView and every reader at once.
 */
package com.branerix.photoeditor.magicEffectsNew.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds the editing canvas of the pixelate and light painting screens. One finger goes through
 * to the canvas for drawing; two fingers pinch to zoom (1x to 4x) and drag to pan, and while they
 * do, drawing is switched off so the canvas does not paint along.
 */
public class ZoomView extends FrameLayout {

    /**
     * Read by DrawMaskView: false while a two-finger gesture is zooming or panning.
     */
    public static boolean drawingEnabled = true;
    /**
     * Read by SparklerView; the same flag as drawingEnabled.
     */
    public static boolean drawMode = true;

    /**
     * Zoom is clamped to the range 1 to MAX_ZOOM every time the matrix is rebuilt.
     */
    static final float MAX_ZOOM = 4.0f;

    /**
     * Current zoom; setting 1 and invalidating shows the canvas unzoomed and unpanned.
     */
    public float zoom = 1.0f;
    /**
     * The pan offset is in view pixels, applied after the scale.
     */
    float panX = 0.0f;
    float panY = 0.0f;

    private boolean pinching = false;
    private float lastSpacing;
    private float lastMidX;
    private float lastMidY;
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();

    public ZoomView(Context context) {
        super(context);
    }

    public ZoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void updateMatrix() {
        // Clamping here means a pinch past the limits simply stops at 1x or 4x.
        zoom = Math.max(1.0f, Math.min(zoom, MAX_ZOOM));
        // The canvas may not be panned past its edges.
        float maxX = getWidth() * (zoom - 1.0f) / 2.0f;
        float maxY = getHeight() * (zoom - 1.0f) / 2.0f;
        panX = Math.max(-maxX, Math.min(panX, maxX));
        panY = Math.max(-maxY, Math.min(panY, maxY));
        matrix.reset();
        // Scaling is around the view centre, so zoom alone keeps the centre fixed and pan then
        // moves from there.
        matrix.postScale(zoom, zoom, getWidth() / 2.0f, getHeight() / 2.0f);
        matrix.postTranslate(panX, panY);
        // The inverse is kept in step with the matrix for mapping touches back to child
        // coordinates.
        matrix.invert(inverse);
    }

    private static void setDrawing(boolean enabled) {
        drawingEnabled = enabled;
        drawMode = enabled;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The matrix is rebuilt on each draw, so a size change re-clamps the pan before anything
        // is drawn.
        updateMatrix();
        canvas.save();
        canvas.concat(matrix);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Every new gesture starts as a possible drawing gesture, even if the previous one ended
        // mid-pinch.
        if (action == MotionEvent.ACTION_DOWN) {
            pinching = false;
            setDrawing(true);
        }
        if (event.getPointerCount() >= 2) {
            float dx = event.getX(0) - event.getX(1);
            float dy = event.getY(0) - event.getY(1);
            float spacing = (float) Math.sqrt(dx * dx + dy * dy);
            float midX = (event.getX(0) + event.getX(1)) / 2.0f;
            float midY = (event.getY(0) + event.getY(1)) / 2.0f;
            // The first two-finger event, or a finger landing or lifting, only sets the baseline.
            // Finger indices may have changed, so applying a delta here would make a jump.
            if (!pinching || action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
                pinching = true;
                setDrawing(false);
            } else if (action == MotionEvent.ACTION_MOVE && lastSpacing > 0) {
                // For example, fingers moving from 200 px to 300 px apart multiply zoom by 1.5,
                // and the midpoint's movement is added to the pan.
                zoom *= spacing / lastSpacing;
                panX += midX - lastMidX;
                panY += midY - lastMidY;
                updateMatrix();
                invalidate();
            }
            lastSpacing = spacing;
            lastMidX = midX;
            lastMidY = midY;
            return true;
        }
        // After a pinch, the remaining single finger is not passed to the child, so it cannot
        // start a stray stroke.
        if (pinching) {
            // The gesture stays a zoom gesture until the last finger lifts.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                pinching = false;
                setDrawing(true);
            }
            return true;
        }
        // Rebuilt before mapping so the inverse matches the current size and zoom.
        updateMatrix();
        // A copy is transformed so the original event stays unchanged for the framework. The copy
        // is recycled after the child has handled it.
        MotionEvent mapped = MotionEvent.obtain(event);
        // At zoom 2 with no pan in a 1000 px-wide view, a touch at x = 700 reaches the child as x
        // = 600.
        mapped.transform(inverse);
        boolean handled = super.dispatchTouchEvent(mapped);
        mapped.recycle();
        return handled;
    }
}
