/*
 * An ImageView that clips its drawing to a rounded rectangle and lets the user pan with one finger
 * and pinch-zoom with two by editing the image matrix. On each touch event, onTouchEvent copies
 * the displayed matrix and rebuilds it from savedMatrix plus the finger offset from downPoint or
 * the change in the two-finger midpoint and spacing. savedMatrix is captured at the first and the
 * second finger down, so every move is measured from that start rather than added up. A press held
 * for one second fires a long click, and two quick taps restore CENTER_CROP. pinching and
 * twoFingerDown are static, so every instance shares them.
 */
package com.branerix.photoeditor.collage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

@SuppressLint({"AppCompatCustomView"})
public class CollageTouchView extends ImageView{

    // Time in ms of the last ACTION_UP; the next up compares against it to detect a double tap.
    private long lastTapTime;

    public static boolean pinching;
    // After each draw while consumeTouch is true, holds the view's corners (0,0) and
    // (width,height) mapped through the image matrix, as x0, y0, x1, y1.
    public float[] matrixPoints = new float[4];
    // Posted with a 1000 ms delay on ACTION_DOWN; a second finger, a move of 4 px or more, or
    // ACTION_UP removes it before it fires.
    Runnable longPressTask;
    public static boolean twoFingerDown;
    // Finger spacing at second-finger down; the pinch scale is the current spacing divided by
    // this.
    float startDistance = 1.0f;
    PointF startMidPoint = new PointF();
    Matrix imageMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    // Fixed centre of scaling for the whole pinch, while startMidPoint is compared against the
    // live midpoint to translate.
    PointF pivotPoint = new PointF();
    Handler handler = new Handler();
    boolean panning = false;
    // Returned from onTouchEvent, and it also decides whether onDraw refreshes matrixPoints.
    public boolean consumeTouch = true;
    Matrix matrix = new Matrix();
    PointF downPoint = new PointF();
    // Corner radius of the clip; the clip rectangle is also inset by half this value on every
    // side.
    public int cornerRadius;

    public CollageTouchView(Context context) {
        super(context);

        // make the image focusable so it can handle events
        setFocusable(true);
        setFocusableInTouchMode(true);

        // set default scale type to fit the image
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Subclass of View that lets the user pan and scale a given image within the
     * frame of the view.
     */

    public CollageTouchView(Context context, AttributeSet attr) {
        super(context, attr);

        // make the image focusable so it can handle events
        setFocusable(true);
        setFocusableInTouchMode(true);

        // set default scale type to fit the image
        setScaleType(ImageView.ScaleType.CENTER_CROP);

    }

    public void setFrameId(int frameid){
    }




    // Needs at least two pointers; uses the pointers at index 0 and 1 only.
    private void computeMidPoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2,
                (event.getY(0) + event.getY(1)) / 2);
    }

    // Straight-line distance between the first two pointers, e.g. (0,0) and (30,40) give 50.
    private float computeSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    protected void onDraw(Canvas c) {
        // Clip first so that super.onDraw paints only inside the rounded rectangle; with radius 20
        // on a 200x100 view the clip is (10,10)-(190,90) with 20 px corners.
        Path path = new Path();
        float corners = cornerRadius;
        float border = corners  / 2f;
        int width = getWidth();
        int height = getHeight();
        RectF bounds = new RectF(border, border, width - border, height - border);
        path.addRoundRect(bounds, corners, corners, Path.Direction.CW);
        c.clipPath(path);
        super.onDraw(c);
        if(consumeTouch){
            matrixPoints[0] = 0;
            matrixPoints[1] = 0;
            matrixPoints[2] = getWidth();
            matrixPoints[3] = getHeight();
            getImageMatrix().mapPoints(matrixPoints);

        }



    }




    // setImageMatrix only affects drawing under the MATRIX scale type, so each event switches to
    // it before the matrix is edited.
    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // handle touch events here
        setScaleType(ImageView.ScaleType.MATRIX);
        float scale;
        final float x = event.getX();
        final float y = event.getY();

        // Starts from the displayed matrix on every event, so the pan and zoom changes work on
        // what is on screen.
        imageMatrix.set(getImageMatrix());
        // Masking drops the pointer-index bits, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
        // whichever finger caused them.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                panning = true;
                longPressTask = new Runnable() {

                    @Override
                    public void run() {
                        performLongClick();

                    }
                };
                handler.postDelayed(longPressTask, 1000);

                downPoint.set(x, y);
                // Baseline for panning; each move rebuilds from this matrix instead of adding to
                // the last move.
                savedMatrix.set(imageMatrix);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // After a finger lifts, panning is false and twoFingerDown is false, so the
                // remaining finger neither pans nor pinches until a new ACTION_DOWN.
                downPoint.set(event.getX(), event.getY());
                panning = false;
                twoFingerDown = false;
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                panning = false;
                handler.removeCallbacks(longPressTask);
                twoFingerDown = true;
                pinching = true;
                // Spacing and midpoint are taken once here, and the matrix is saved so the pinch
                // in ACTION_MOVE rebuilds from this state.
                startDistance = computeSpacing(event);
                computeMidPoint(startMidPoint, event);
                computeMidPoint(pivotPoint, event);
                savedMatrix.set(imageMatrix);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move of at least 4 px in any direction cancels the long press.
                if (Math.abs(event.getX() - downPoint.x) >= 4
                        || Math.abs(event.getY() - downPoint.y) >= 4)
                    handler.removeCallbacks(longPressTask);
                // Rebuilds from savedMatrix, shifts by how far the midpoint has drifted, then
                // scales about the pivot; spacing 100 at start and 150 now gives scale 1.5. At
                // spacing of 5 px or less the new matrix is not applied, so that event changes
                // nothing.
                if (pinching && twoFingerDown) {
                    imageMatrix.set(savedMatrix);
                    PointF mid = new PointF();
                    computeMidPoint(mid, event);
                    imageMatrix.postTranslate(mid.x - startMidPoint.x, mid.y
                            - startMidPoint.y);
                    float newDistance = computeSpacing(event);
                    if (newDistance > 5f) {
                        scale = newDistance / startDistance;
                        imageMatrix.postScale(scale, scale, pivotPoint.x,
                                pivotPoint.y);
                        setImageMatrix(imageMatrix);
                        invalidate();
                    }
                } else if (panning) {
                    // Offset from the down point, e.g. down at (100,100) and now at (130,90) moves
                    // the image by (30,-10).
                    imageMatrix.set(savedMatrix);
                    imageMatrix.postTranslate(event.getX() - downPoint.x,
                            event.getY() - downPoint.y);
                    setImageMatrix(imageMatrix);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // search for a double tap by comparing the current time to the
                // time when 1st up event occurred
                handler.removeCallbacks(longPressTask);
                pinching = false;
                invalidate();
                // Two ups less than 350 ms apart restore CENTER_CROP, which refits the image and
                // drops any pan or zoom; ups at 1000 and 1300 ms qualify.
                if (System.currentTimeMillis() - lastTapTime < 350) {
                    setScaleType(ImageView.ScaleType.CENTER_CROP);
                    lastTapTime = 0;
                    invalidate();
                }
                lastTapTime = System.currentTimeMillis();
                break;
        }
        // If this is false on ACTION_DOWN, Android delivers the rest of the gesture elsewhere and
        // this view gets no more of its events.
        return consumeTouch;
    }
}
