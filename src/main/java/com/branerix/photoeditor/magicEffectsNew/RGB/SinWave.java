/*
 * Draws an interactive tone curve for one colour channel over a 4x4 guide grid, and applies a
 * value taken from that curve to a bitmap when the finger lifts. On the first draw, and again
 * after resetPoints, onDraw lays out the grid and seeds the two corner handles. It colours the
 * curve by WaveConfig.mode and, while WaveConfig.progress is 100, overlays two of WaveConfig's
 * preset point sets in orange. A touch down inserts one middle point between the corners, and
 * dragging moves only that point within padded bounds. Lifting turns its position into a value
 * with CurveUtils.curveValue and passes it, with ImageState's source and working bitmaps, to the
 * red, green or blue native class chosen by mode.
 */
package com.branerix.photoeditor.magicEffectsNew.RGB;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.colorrgb_ndk.RGBColorChangeB;
import com.example.colorrgb_ndk.RGBColorChangeG;
import com.example.colorrgb_ndk.RGBColorChangeR;

import java.lang.reflect.Array;
import java.util.Arrays;

public class SinWave extends View {

    /**
     * Curve and end-handle paint, recreated on every onDraw so its colour follows WaveConfig.mode;
     * it is null until the first draw.
     */
    Paint paint;

    /**
     * Plus or subtract 15 to give padding in all points, if not than points not visible
     */
    float touchX = 0, touchY = 0, left = 0, bottom = 0, right = 0, top = 0, sizeSum, step;
    /**
     * guidePath holds the fixed grid and baseline; highlightPath is cleared and refilled with
     * preset curves on each draw while progress is 100.
     */
    Path guidePath,highlightPath;
    /**
     * Handle positions as (x, y) rows in view pixels: index 0 is the bottom-left corner, the last
     * row is the top-right corner, and the first touch adds one middle point. Both rows stay (0,
     * 0) until buildPaths runs.
     */
    public float[][] points = new float[2][2];
    Path curvePath;

    /**
     * selectedIndex is the row of points that a drag moves, and only index 1 ever moves;
     * lastResult holds the curve value computed at the last finger lift.
     */
    int selectedIndex, lastResult;

    public SinWave(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * curvePath is created in buildPaths, so before the first onDraw there is no path to clear.
     * Setting right to 0 makes the next onDraw rebuild the paths and step.
     */
    public void resetPoints() {
        points = null;
        points = new float[2][2];
        if (curvePath != null) curvePath.reset();
        right = 0;
        invalidate();
    }

    /**
     * Appends one segment per adjacent pair but handles only the first two pairs, so at most three
     * points shape the curve. Each quadTo uses its own start point as the control point, which
     * yields a straight segment, and the ±15 shifts on the first and last points pull the ends
     * inside the padded grid corners. Callers reset curvePath first, otherwise old segments stay
     * in it.
     */
    void buildCurve(float touchX, float touchY) {
        for (int m = 0; m < points.length; m++) {
            int n = m + 1;
            if (n == points.length) {

            } else {
                if (m == 0) {
                    curvePath.moveTo(points[m][0] + 15, points[m][1] - 15);
                    curvePath.quadTo(points[m][0] + 15, points[m][1] - 15, points[n][0], points[n][1]);
                } else if (m == 1) {
                    curvePath.moveTo(points[m][0], points[m][1]);
                    curvePath.quadTo(points[m][0], points[m][1], points[n][0] - 15, points[n][1] + 15);
                }
            }
        }
        invalidate();
    }

    /**
     * Builds the guide grid and the default straight curve, inset 15 px from every edge, and seeds
     * the two corner handles. Interior line positions are measured from 0, which matches left and
     * top because both stay 0. Example for a 600x400 view: vertical lines fall at x = 142.5 * i +
     * 15, that is 157.5, 300, 442.5 and 585.
     */
    void buildPaths() {
        guidePath = new Path();
        for (int i = 0; i < 5; i++) {
            // The first pass draws the left and top borders and the bottom-left to top-right
            // diagonal; passes 1 to 4 each add one vertical and one horizontal line, and the
            // fourth pass lands on the right and bottom edges minus 15.
            if (i == 0) {
                guidePath.moveTo(left + 15, top + 15);
                guidePath.lineTo(left + 15, bottom - 15);
                guidePath.moveTo(left + 15, top + 15);
                guidePath.lineTo(right - 15, top + 15);
                guidePath.moveTo(left + 15, bottom - 15);
                guidePath.lineTo(right-15, top+15);
            } else {
                guidePath.moveTo(((right - 30) / 4) * i + 15, top + 15);
                guidePath.lineTo(((right - 30) / 4) * i + 15, bottom - 15);
                guidePath.moveTo(left + 15, ((bottom - 30) / 4) * i + 15);
                guidePath.lineTo(right - 15, ((bottom - 30) / 4) * i + 15);
            }
        }

        highlightPath = new Path();
        curvePath = new Path();
        curvePath.moveTo(left + 15, bottom - 15);
        curvePath.lineTo(right - 15, top + 15);
        // Handles store the raw corners; the 15 and 16 px insets are applied only when drawing and
        // building the curve.
        points[0][0] = left;
        points[0][1] = bottom;
        points[1][0] = right;
        points[1][1] = top;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // If mode is outside 1 to 4, no colour is set here and the Paint keeps its default colour.
        paint = new Paint() {{
            setStyle(Paint.Style.STROKE);
            setStrokeCap(Paint.Cap.ROUND);
            setStrokeWidth(2);
            setAntiAlias(true);
            if (WaveConfig.mode == 1){
                setColor(Color.RED);
            }else if (WaveConfig.mode==2){
                setColor(Color.GREEN);
            }else if (WaveConfig.mode==3){
                setColor(Color.BLUE);
            }else if (WaveConfig.mode ==4){
                setColor(Color.WHITE);
            }
        }};
        // right is 0 before the first layout and again after resetPoints, so this block runs on
        // the first draw and after each reset. sizeSum and step feed CurveUtils.curveValue; for a
        // 600x400 view sizeSum is 1000 and step is 1000 / 255, about 3.92 px.
        if (right == 0) {
            bottom = canvas.getHeight();
            right = canvas.getWidth();
            buildPaths();
            sizeSum = canvas.getHeight() + canvas.getWidth();
            step = sizeSum / 255f;
        }
        canvas.drawPath(guidePath, new Paint() {{
            setStyle(Paint.Style.STROKE);
            setStrokeCap(Paint.Cap.ROUND);
            setStrokeWidth(2);
            setAntiAlias(true);
            setColor(Color.parseColor("#AA000000"));

        }});

        // With progress at 100, each mode overlays two preset sets: mode 1 draws B and C, mode 2
        // draws A and C, mode 3 draws A and B, and mode 4 draws none. A set of two or fewer points
        // draws the default diagonal instead. A longer set contributes only its first three
        // points, offset the same way as in buildCurve, but joined with lineTo.
        if (WaveConfig.mode == 1 && WaveConfig.progress == 100){
            highlightPath.reset();
            if (WaveConfig.presetPointsB.length>2){
                for (int m = 0; m < WaveConfig.presetPointsB.length; m++) {
                    int n = m + 1;
                    if (n == WaveConfig.presetPointsB.length) {

                    } else {
                        if (m == 0) {
                            highlightPath.moveTo(WaveConfig.presetPointsB[m][0] + 15, WaveConfig.presetPointsB[m][1] - 15);
                            highlightPath.lineTo(WaveConfig.presetPointsB[n][0], WaveConfig.presetPointsB[n][1]);
                        } else if (m == 1) {
                            highlightPath.moveTo(WaveConfig.presetPointsB[m][0], WaveConfig.presetPointsB[m][1]);
                            highlightPath.lineTo(WaveConfig.presetPointsB[n][0] - 15, WaveConfig.presetPointsB[n][1] + 15);
                        }
                    }
                }
            }else {
                highlightPath.moveTo(left + 15, bottom - 15);
                highlightPath.lineTo(right - 15, top + 15);
            }
            if (WaveConfig.presetPointsC.length>2){
                for (int m = 0; m < WaveConfig.presetPointsC.length; m++) {
                    int n = m + 1;
                    if (n == WaveConfig.presetPointsC.length) {

                    } else {
                        if (m == 0) {
                            highlightPath.moveTo(WaveConfig.presetPointsC[m][0] + 15, WaveConfig.presetPointsC[m][1] - 15);
                            highlightPath.lineTo(WaveConfig.presetPointsC[n][0], WaveConfig.presetPointsC[n][1]);
                        } else if (m == 1) {
                            highlightPath.moveTo(WaveConfig.presetPointsC[m][0], WaveConfig.presetPointsC[m][1]);
                            highlightPath.lineTo(WaveConfig.presetPointsC[n][0] - 15, WaveConfig.presetPointsC[n][1] + 15);
                        }
                    }
                }
            }else {
                highlightPath.moveTo(left + 15, bottom - 15);
                highlightPath.lineTo(right - 15, top + 15);
            }
            canvas.drawPath(highlightPath, new Paint() {{
                setStyle(Style.STROKE);
                setStrokeCap(Cap.ROUND);
                setStrokeWidth(2);
                setAntiAlias(true);
                setColor(Color.parseColor("#ffa500"));
            }});
        }else if (WaveConfig.mode == 2 && WaveConfig.progress == 100){
            highlightPath.reset();
            if (WaveConfig.presetPointsA.length>2){
                for (int m = 0; m < WaveConfig.presetPointsA.length; m++) {
                    int n = m + 1;
                    if (n == WaveConfig.presetPointsA.length) {

                    } else {
                        if (m == 0) {
                            highlightPath.moveTo(WaveConfig.presetPointsA[m][0] + 15, WaveConfig.presetPointsA[m][1] - 15);
                            highlightPath.lineTo(WaveConfig.presetPointsA[n][0], WaveConfig.presetPointsA[n][1]);
                        } else if (m == 1) {
                            highlightPath.moveTo(WaveConfig.presetPointsA[m][0], WaveConfig.presetPointsA[m][1]);
                            highlightPath.lineTo(WaveConfig.presetPointsA[n][0] - 15, WaveConfig.presetPointsA[n][1] + 15);
                        }
                    }
                }
            }else {
                highlightPath.moveTo(left + 15, bottom - 15);
                highlightPath.lineTo(right - 15, top + 15);
            }
            if (WaveConfig.presetPointsC.length>2){
                for (int m = 0; m < WaveConfig.presetPointsC.length; m++) {
                    int n = m + 1;
                    if (n == WaveConfig.presetPointsC.length) {

                    } else {
                        if (m == 0) {
                            highlightPath.moveTo(WaveConfig.presetPointsC[m][0] + 15, WaveConfig.presetPointsC[m][1] - 15);
                            highlightPath.lineTo(WaveConfig.presetPointsC[n][0], WaveConfig.presetPointsC[n][1]);
                        } else if (m == 1) {
                            highlightPath.moveTo(WaveConfig.presetPointsC[m][0], WaveConfig.presetPointsC[m][1]);
                            highlightPath.lineTo(WaveConfig.presetPointsC[n][0] - 15, WaveConfig.presetPointsC[n][1] + 15);
                        }
                    }
                }
            }else {
                highlightPath.moveTo(left + 15, bottom - 15);
                highlightPath.lineTo(right - 15, top + 15);
            }
            canvas.drawPath(highlightPath, new Paint() {{
                setStyle(Style.STROKE);
                setStrokeCap(Cap.ROUND);
                setStrokeWidth(2);
                setAntiAlias(true);
                setColor(Color.parseColor("#ffa500"));
            }});
        }else if (WaveConfig.mode == 3 && WaveConfig.progress == 100){
            highlightPath.reset();
            if (WaveConfig.presetPointsA.length>2){
                for (int m = 0; m < WaveConfig.presetPointsA.length; m++) {
                    int n = m + 1;
                    if (n == WaveConfig.presetPointsA.length) {

                    } else {
                        if (m == 0) {
                            highlightPath.moveTo(WaveConfig.presetPointsA[m][0] + 15, WaveConfig.presetPointsA[m][1] - 15);
                            highlightPath.lineTo(WaveConfig.presetPointsA[n][0], WaveConfig.presetPointsA[n][1]);
                        } else if (m == 1) {
                            highlightPath.moveTo(WaveConfig.presetPointsA[m][0], WaveConfig.presetPointsA[m][1]);
                            highlightPath.lineTo(WaveConfig.presetPointsA[n][0] - 15, WaveConfig.presetPointsA[n][1] + 15);
                        }
                    }
                }
            }else {
                highlightPath.moveTo(left + 15, bottom - 15);
                highlightPath.lineTo(right - 15, top + 15);
            }
            if (WaveConfig.presetPointsB.length>2){
                for (int m = 0; m < WaveConfig.presetPointsB.length; m++) {
                    int n = m + 1;
                    if (n == WaveConfig.presetPointsB.length) {

                    } else {
                        if (m == 0) {
                            highlightPath.moveTo(WaveConfig.presetPointsB[m][0] + 15, WaveConfig.presetPointsB[m][1] - 15);
                            highlightPath.lineTo(WaveConfig.presetPointsB[n][0], WaveConfig.presetPointsB[n][1]);
                        } else if (m == 1) {
                            highlightPath.moveTo(WaveConfig.presetPointsB[m][0], WaveConfig.presetPointsB[m][1]);
                            highlightPath.lineTo(WaveConfig.presetPointsB[n][0] - 15, WaveConfig.presetPointsB[n][1] + 15);
                        }
                    }
                }
            }else {
                highlightPath.moveTo(left + 15, bottom - 15);
                highlightPath.lineTo(right - 15, top + 15);
            }
            canvas.drawPath(highlightPath, new Paint() {{
                setStyle(Style.STROKE);
                setStrokeCap(Cap.ROUND);
                setStrokeWidth(2);
                setAntiAlias(true);
                setColor(Color.parseColor("#ffa500"));
            }});
        }

        // End handles are shifted 16 px inward, the first toward the top-right and the last toward
        // the bottom-left, so their 15 px circles stay inside the view; middle handles are filled
        // circles drawn at their exact position.
        for (int i = 0; i < points.length; i++) {
            if (i == 0) {
                canvas.drawCircle(points[i][0] + 16, points[i][1] - 16, 15, paint);
            } else if (i == points.length - 1) {
                canvas.drawCircle(points[i][0] - 16, points[i][1] + 16, 15, paint);
            } else {
                canvas.drawCircle(points[i][0], points[i][1], 15, new Paint() {{
                    setStyle(Style.FILL);
                    setStrokeCap(Cap.ROUND);
                    setStrokeWidth(2);
                    setAntiAlias(true);
                    if (WaveConfig.mode == 1){
                        setColor(Color.RED);
                    }else if (WaveConfig.mode==2){
                        setColor(Color.GREEN);
                    }else if (WaveConfig.mode==3){
                        setColor(Color.BLUE);
                    }else if (WaveConfig.mode ==4){
                        setColor(Color.WHITE);
                    }
                }});
            }
        }
        // The curve is drawn last so it sits on top of the grid, the overlays and the handles.
        canvas.drawPath(curvePath, paint);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getActionMasked();
        float x = event.getX(), y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:

                // Kept in fields because setValueInArray reads the touch position from them.
                touchX = x;
                touchY = y;
                // Runs only while the two corner points are alone: one point is inserted at the
                // touch, making three, so later touches skip this block. The loop then hit-tests
                // rows 1 and 2 with a 100x100 px box around each and stops at the first hit.
                if (points.length != 3) {
                    setValueInArray(points.length);
                    for (int i = 1; i <= 2; i++) {

                        float x1 = points[i][0] - 50, x2 = points[i][0] + 50, y1 = points[i][1] - 50, y2 = points[i][1] + 50;

                        if (
                                x >= x1 &&
                                        x <= x2 &&
                                        y >= y1 &&
                                        y <= y2
                        ) {
                            selectedIndex = i;
                            curvePath.reset();
                            buildCurve(x, y);
                            break;

                        }


                    }
                }

                // Tests only row 1, so a touch within 50 px of the middle point on both axes
                // selects it and rebuilds the curve; a touch elsewhere keeps the earlier
                // selection.
                for (int i = 0; i < points.length; i++) {

                    float x1 = points[i][0] - 50, x2 = points[i][0] + 50, y1 = points[i][1] - 50, y2 = points[i][1] + 50;

                    if (i == 1) {
                        if (
                                x >= x1 &&
                                        x <= x2 &&
                                        y >= y1 &&
                                        y <= y2
                        ) {
                            selectedIndex = i;
                            curvePath.reset();
                            buildCurve(x, y);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:

                touchX = x;
                touchY = y;

                // Row 1 follows the finger fully only while x stays more than 15 px inside both
                // neighbours and y stays inside the padded band. Example, 600x400 view with
                // corners at (0, 400) and (600, 0): the point moves freely when 15 < x < 585 and
                // 15 <= y <= 385. A move to (300, 390) matches none of the branches and leaves the
                // point where it is.
                if (selectedIndex == 1 && x + 15 < points[2][0] && x > points[0][0] + 15 && y <= bottom - 15 && y >= top + 15) {
                    curvePath.reset();
                    points[selectedIndex][0] = x;
                    points[selectedIndex][1] = y;
                    buildCurve(x, y);
                } else if (selectedIndex == 1 && (y >= bottom || y <= top) && x + 15 < points[2][0] && x > points[0][0] + 15) {
                    // outside the vertical bounds only the x position follows the touch
                    curvePath.reset();
                    points[selectedIndex][0] = x;
                    y = points[selectedIndex][1];
                    buildCurve(x, y);
                } else if (selectedIndex == 1 && y <= bottom - 15 && y >= top + 15) {
                    curvePath.reset();
                    x = points[selectedIndex][0];
                    points[selectedIndex][1] = y;
                    buildCurve(x, y);
                }

                return true;
            case MotionEvent.ACTION_UP:

                // Uses the selected row, normally the middle point, with the step and sizeSum
                // worked out in onDraw.
                lastResult = CurveUtils.curveValue(points[selectedIndex][0], points[selectedIndex][1], step, sizeSum);
                // Holds for both array sizes this class builds, two and three rows. Mode picks
                // which channel class receives lastResult: 2 green, 3 blue, 4 all three, and any
                // other value, including 1, red.
                if (points.length < 4) {
                    if (WaveConfig.mode == 2) {
                        RGBColorChangeG.a(ImageState.sourceBitmap, ImageState.workingBitmap, lastResult);
                    } else if (WaveConfig.mode == 3) {
                        RGBColorChangeB.a(ImageState.sourceBitmap, ImageState.workingBitmap, lastResult);
                    } else if (WaveConfig.mode == 4) {
                        // The white curve moves all three channels.
                        RGBColorChangeR.a(ImageState.sourceBitmap, ImageState.workingBitmap, lastResult);
                        RGBColorChangeG.a(ImageState.sourceBitmap, ImageState.workingBitmap, lastResult);
                        RGBColorChangeB.a(ImageState.sourceBitmap, ImageState.workingBitmap, lastResult);
                    } else
                    RGBColorChangeR.a(ImageState.sourceBitmap, ImageState.workingBitmap, lastResult);
                }

                return true;

        }
        // Other actions, such as cancel, are also consumed without any change.
        return true;
    }

    @SuppressLint("NewApi")
    void setValueInArray(int prevLength) {
        // Arrays.copyOf copies only the row references; the values are copied one by one into the
        // fresh rows below.
        float[][] tempPoints = Arrays.copyOf(points, prevLength);
        // With two lengths, Array.newInstance builds a rectangular (prevLength + 1) x 2 array
        // whose entries start at 0.
        points = (float[][]) Array.newInstance(float.class, prevLength + 1, 2);
        for (int i = 0; i < points.length - 1; i++) {
            points[i][0] = tempPoints[i][0];
            points[i][1] = tempPoints[i][1];
        }
        points[points.length - 1][0] = touchX;
        points[points.length - 1][1] = touchY;
        CurveUtils.sortPointsByX(points);
        selectedIndex = CurveUtils.indexOfPoint(touchX, touchY, points);
    }
}
