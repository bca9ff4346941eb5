/*
 * Turns raw MotionEvents into sticker edits measured from an anchor. At each gesture start, and
 * whenever the finger count changes, anchor() asks the listener where the held sticker stands and
 * records the touch state. Every later move works out translation, scale and rotation from that
 * anchor and hands the new placement to updateSticker. One TouchPoint and two StickerDrawContext
 * objects are reused on every event. handleTouch must get every event of a gesture in order,
 * starting with ACTION_DOWN, because held is chosen only there.
 */
package com.branerix.photoeditor.multitouch;

import android.view.MotionEvent;

/**
 * Touch handling for a layer of stickers: one finger drags the sticker under it, two fingers also
 * scale and rotate it. The layer answers through StickerListener: which sticker is under a point,
 * where a sticker stands, where it goes, and which one is held (null when the fingers lift).
 */
public class TouchController<T> {

    public interface StickerListener<T> {
        T pickSticker(TouchPoint touchPoint);

        void describeSticker(T sticker, StickerDrawContext context);

        boolean updateSticker(T sticker, StickerDrawContext context, TouchPoint touchPoint);

        void moveSticker(T sticker, TouchPoint touchPoint);
    }

    /** The fingers of one touch event: their mid point, and the span and angle of the first two. */
    public static class TouchPoint {
        private float x, y, span, angle;
        private int count;

        /**
         * Counts only the fingers that stay down: on ACTION_POINTER_UP the lifting finger is still
         * in the event, so it is taken off. With two or more fingers only pointers 0 and 1 are
         * used. For example, fingers at (100,100) and (200,100) give mid point (150,100), span 100
         * and angle 0.
         */
        void set(MotionEvent event) {
            count = event.getPointerCount();
            if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
                count--;
            }
            if (count >= 2) {
                float dx = event.getX(1) - event.getX(0);
                float dy = event.getY(1) - event.getY(0);
                x = (event.getX(0) + event.getX(1)) / 2f;
                y = (event.getY(0) + event.getY(1)) / 2f;
                span = (float) Math.sqrt(dx * dx + dy * dy);
                angle = (float) Math.atan2(dy, dx);
            } else {
                // With one finger left after a POINTER_UP, index 1 is read when pointer 0 is the
                // one lifting, and index 0 otherwise; with a single finger, span and angle are 0.
                int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP
                        && event.getActionIndex() == 0 ? 1 : 0;
                x = event.getX(index);
                y = event.getY(index);
                span = 0f;
                angle = 0f;
            }
        }

        public void setFrom(TouchPoint other) {
            x = other.x;
            y = other.y;
            span = other.span;
            angle = other.angle;
            count = other.count;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        /** The point keeps no marks of its own to paint. */
        public void draw() {
        }
    }

    /** Where a sticker stands: centre, uniform size, width and height sizes, and angle. */
    public static class StickerDrawContext {
        private float x, y, size = 1f, width = 1f, height = 1f, angle;
        private boolean useSize, useWidthHeight, useAngle;

        public void setParams(float x, float y, boolean useSize, float size, boolean useWidthHeight,
                              float width, float height, boolean useAngle, float angle) {
            this.x = x;
            this.y = y;
            this.useSize = useSize;
            // A zero size, width or height becomes 1, so a later multiply by a scale factor never
            // stays stuck at zero.
            this.size = size == 0f ? 1f : size;
            this.useWidthHeight = useWidthHeight;
            this.width = width == 0f ? 1f : width;
            this.height = height == 0f ? 1f : height;
            this.useAngle = useAngle;
            this.angle = angle;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        /**
         * The getters give neutral values, 1 for sizes and 0 for the angle, when the matching use
         * flag is off; the raw fields keep whatever was set.
         */
        public float getDefaultSize() {
            return useSize ? size : 1f;
        }

        public float getFlippedWidth() {
            return useWidthHeight ? width : 1f;
        }

        public float getFlippedHeight() {
            return useWidthHeight ? height : 1f;
        }

        public float getAngle() {
            return useAngle ? angle : 0f;
        }
    }

    private final StickerListener<T> listener;
    private final TouchPoint current = new TouchPoint();
    /**
     * start holds the held sticker's placement at the anchor; next is refilled on every move and
     * passed to updateSticker.
     */
    private final StickerDrawContext start = new StickerDrawContext();
    private final StickerDrawContext next = new StickerDrawContext();
    private T held;
    /**
     * The touch state at the anchor, against which each move is measured.
     */
    private float startX, startY, startSpan, startAngle;
    private int startCount;

    public TouchController(StickerListener<T> listener) {
        this.listener = listener;
    }

    /**
     * Always returns true so the view keeps getting the whole gesture. When a gesture begins on
     * empty space, held is null and every event after DOWN is ignored.
     */
    public boolean handleTouch(MotionEvent event) {
        current.set(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            held = listener.pickSticker(current);
            if (held != null) {
                // The listener hears the pick at once through moveSticker; on UP or CANCEL it is
                // called again with null.
                listener.moveSticker(held, current);
                anchor();
            }
            return true;
        }
        if (held == null) {
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            held = null;
            listener.moveSticker(null, current);
            return true;
        }
        if (current.count != startCount || action == MotionEvent.ACTION_POINTER_DOWN
                || action == MotionEvent.ACTION_POINTER_UP) {
            // The number of fingers changed: go on from where the sticker stands now.
            anchor();
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            float factor = 1f;
            float turn = 0f;
            // Scale and rotation apply only when the anchor had two fingers with a non-zero span;
            // otherwise factor stays 1 and turn stays 0. Example: anchor span 100 and current span
            // 150 give factor 1.5; anchor angle 0 and current angle 0.5 rad give a turn of 0.5
            // rad.
            if (startCount > 1 && startSpan > 0f) {
                factor = current.span / startSpan;
                turn = current.angle - startAngle;
            }
            // The new centre is the anchor centre plus how far the finger mid point has moved. For
            // example, a sticker at (300,400) with anchor touch (100,100) and current touch
            // (130,90) goes to (330,390). The use flags are copied unchanged.
            next.setParams(start.x + current.x - startX, start.y + current.y - startY,
                    start.useSize, start.size * factor, start.useWidthHeight, start.width * factor,
                    start.height * factor, start.useAngle, start.angle + turn);
            listener.updateSticker(held, next, current);
        }
        return true;
    }

    /**
     * The sticker is described and the touch captured together, so both belong to the same moment;
     * current and held must already be set.
     */
    private void anchor() {
        listener.describeSticker(held, start);
        startX = current.x;
        startY = current.y;
        startSpan = current.span;
        startAngle = current.angle;
        startCount = current.count;
    }
}
