// Stand-in for org.metalev.multitouch.controller.MultiTouchController (the single-file multitouch
// library, not served): one finger drags the object under it, two fingers also scale and rotate it.
package org.metalev.multitouch.controller;

import android.view.MotionEvent;

public class MultiTouchController<T> {

    public interface MultiTouchObjectCanvas<T> {
        T getDraggableObjectAtPoint(PointInfo touchPoint);

        void getPositionAndScale(T obj, PositionAndScale objPosAndScaleOut);

        boolean setPositionAndScale(T obj, PositionAndScale newObjPosAndScale, PointInfo touchPoint);

        void selectObject(T obj, PointInfo touchPoint);
    }

    public static class PointInfo {
        private int numPoints;
        private float[] xs = new float[2];
        private float[] ys = new float[2];
        private float[] pressures = new float[2];
        private boolean down;

        void set(MotionEvent event) {
            int action = event.getActionMasked();
            numPoints = Math.min(event.getPointerCount(), 2);
            for (int i = 0; i < numPoints; i++) {
                xs[i] = event.getX(i);
                ys[i] = event.getY(i);
                pressures[i] = event.getPressure(i);
            }
            down = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        }

        public void set(PointInfo other) {
            numPoints = other.numPoints;
            xs = other.xs.clone();
            ys = other.ys.clone();
            pressures = other.pressures.clone();
            down = other.down;
        }

        public boolean isDown() {
            return down;
        }

        public boolean isMultiTouch() {
            return numPoints > 1;
        }

        public int getNumTouchPoints() {
            return numPoints;
        }

        public float[] getXs() {
            return xs;
        }

        public float[] getYs() {
            return ys;
        }

        public float[] getPressures() {
            return pressures;
        }

        /** Centre of the touch points. */
        public float getX() {
            return numPoints > 1 ? (xs[0] + xs[1]) / 2f : xs[0];
        }

        public float getY() {
            return numPoints > 1 ? (ys[0] + ys[1]) / 2f : ys[0];
        }

        public float getMultiTouchDiameter() {
            if (numPoints < 2) {
                return 0f;
            }
            float dx = xs[1] - xs[0];
            float dy = ys[1] - ys[0];
            return (float) Math.sqrt(dx * dx + dy * dy);
        }

        /** Angle of the line between the two touch points, in radians. */
        public float getMultiTouchAngle() {
            if (numPoints < 2) {
                return 0f;
            }
            return (float) Math.atan2(ys[1] - ys[0], xs[1] - xs[0]);
        }
    }

    public static class PositionAndScale {
        private float xOff, yOff, scale = 1f, scaleX = 1f, scaleY = 1f, angle;
        private boolean updateScale, updateScaleXY, updateAngle;

        public void set(float xOff, float yOff, boolean updateScale, float scale, boolean updateScaleXY,
                        float scaleX, float scaleY, boolean updateAngle, float angle) {
            this.xOff = xOff;
            this.yOff = yOff;
            this.updateScale = updateScale;
            this.scale = scale == 0f ? 1f : scale;
            this.updateScaleXY = updateScaleXY;
            this.scaleX = scaleX == 0f ? 1f : scaleX;
            this.scaleY = scaleY == 0f ? 1f : scaleY;
            this.updateAngle = updateAngle;
            this.angle = angle;
        }

        public float getXOff() {
            return xOff;
        }

        public float getYOff() {
            return yOff;
        }

        public float getScale() {
            return updateScale ? scale : 1f;
        }

        public float getScaleX() {
            return updateScaleXY ? scaleX : 1f;
        }

        public float getScaleY() {
            return updateScaleXY ? scaleY : 1f;
        }

        public float getAngle() {
            return updateAngle ? angle : 0f;
        }
    }

    private final MultiTouchObjectCanvas<T> objectCanvas;
    private final PointInfo currentPoint = new PointInfo();
    private final PositionAndScale startPosition = new PositionAndScale();
    private final PositionAndScale newPosition = new PositionAndScale();
    private T selectedObject;
    private float startX, startY, startDiameter, startAngle;
    private int startPointCount;

    public MultiTouchController(MultiTouchObjectCanvas<T> objectCanvas) {
        this.objectCanvas = objectCanvas;
    }

    public boolean onTouchEvent(MotionEvent event) {
        currentPoint.set(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            selectedObject = objectCanvas.getDraggableObjectAtPoint(currentPoint);
            if (selectedObject != null) {
                objectCanvas.selectObject(selectedObject, currentPoint);
                anchor();
            }
            return true;
        }
        if (selectedObject == null) {
            return true;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            selectedObject = null;
            objectCanvas.selectObject(null, currentPoint);
            return true;
        }
        if (currentPoint.getNumTouchPoints() != startPointCount
                || action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_POINTER_UP) {
            // The number of fingers changed: carry on from where the object is now.
            anchor();
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            float factor = 1f;
            float turn = 0f;
            if (startPointCount > 1 && startDiameter > 0f) {
                factor = currentPoint.getMultiTouchDiameter() / startDiameter;
                turn = currentPoint.getMultiTouchAngle() - startAngle;
            }
            newPosition.set(startPosition.xOff + currentPoint.getX() - startX,
                    startPosition.yOff + currentPoint.getY() - startY,
                    startPosition.updateScale, startPosition.scale * factor,
                    startPosition.updateScaleXY, startPosition.scaleX * factor, startPosition.scaleY * factor,
                    startPosition.updateAngle, startPosition.angle + turn);
            objectCanvas.setPositionAndScale(selectedObject, newPosition, currentPoint);
        }
        return true;
    }

    private void anchor() {
        objectCanvas.getPositionAndScale(selectedObject, startPosition);
        startX = currentPoint.getX();
        startY = currentPoint.getY();
        startDiameter = currentPoint.getMultiTouchDiameter();
        startAngle = currentPoint.getMultiTouchAngle();
        startPointCount = currentPoint.getNumTouchPoints();
    }
}
