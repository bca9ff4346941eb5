/*
 * A small state machine over one gesture. A down picks and selects the object under the finger,
 * each move turns the change in the fingers' average point and spread into one moveObject call,
 * and an up or cancel ends the gesture. The last focus and span are carried between events.
 */
package com.custom.frame.collage;

import android.view.MotionEvent;

/**
 * Turns touch events into pick, drag and pinch calls on a SelectionListener. The first finger
 * picks the object under it; while it is held, moving drags the object and a second finger
 * scales it by the change in finger distance.
 */
public class TouchController {

    /**
     * Implemented by the view that owns the objects being touched.
     */
    public interface SelectionListener {
        /**
         * Returns the object at the view point (x, y), or null when there is none.
         */
        Object getObjectAt(float x, float y);

        void selectObject(Object obj);

        /**
         * Moves the object by (dx, dy) and multiplies its scale by scaleFactor.
         */
        void moveObject(Object obj, float dx, float dy, float scaleFactor);
    }

    private final SelectionListener listener;
    /**
     * Non-null only from a down that hit an object until the following up or cancel.
     */
    private Object activeObject;
    private float lastX;
    private float lastY;
    private float lastSpan;
    // Set whenever the number of fingers changes, so the next move only re-reads the positions
    // instead of making the object jump.
    private boolean reseed;

    public TouchController(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true while an object is being handled.
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down on empty space leaves activeObject null, so every move of that gesture is
                // ignored.
                activeObject = listener.getObjectAt(event.getX(), event.getY());
                if (activeObject != null) {
                    listener.selectObject(activeObject);
                }
                reseed = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                reseed = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (activeObject == null) {
                    break;
                }
                // Example: fingers at (100, 200) and (300, 400) give the focus (200, 300) and a
                // span of about 283.
                float focusX = 0.0f;
                float focusY = 0.0f;
                int count = event.getPointerCount();
                for (int i = 0; i < count; i++) {
                    focusX += event.getX(i);
                    focusY += event.getY(i);
                }
                focusX /= count;
                focusY /= count;
                // Only the first two pointers count toward the span, even with three or more
                // fingers down.
                float span = count > 1 ? (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1)) : 0.0f;
                if (!reseed) {
                    // span / lastSpan is the pinch ratio: spreading from 200 to 250 px gives 1.25.
                    // A zero span on either side, as after a one-finger move, gives 1.
                    float scaleFactor = (count > 1 && lastSpan > 0.0f && span > 0.0f) ? span / lastSpan : 1.0f;
                    listener.moveObject(activeObject, focusX - lastX, focusY - lastY, scaleFactor);
                }
                reseed = false;
                lastX = focusX;
                lastY = focusY;
                lastSpan = span;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activeObject = null;
                break;
        }
        // True from a down that hit an object until up or cancel, which lets the owning view keep
        // the gesture.
        return activeObject != null;
    }
}
