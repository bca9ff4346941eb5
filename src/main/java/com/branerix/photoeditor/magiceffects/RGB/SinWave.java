/*
 * Draws a 4x4 grid, then, when ChangeRGBEffect.checkValue is 100, the faded curves of the other
 * two channels from its static arrays, then this channel's curve in the colour given by the view
 * id. A touch moves only the middle point of XY, kept 15 px inside the view. When the finger
 * lifts, the handle's position is turned into a level from 0 to 255 and passed to
 * ChangeRGBEffect.onTouchCanvas. XY is rebuilt as a straight line on every size change, so any
 * bend is lost then.
 */
package com.branerix.photoeditor.magiceffects.RGB;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.branerix.photoeditor.R;

/**
 * One channel's tone curve in the effect editor: a line from the bottom-left to the top-right
 * corner bent by a handle in the middle. Dragging the handle above the diagonal brightens the
 * channel, below it darkens it; the change is applied when the finger lifts.
 */
public class SinWave extends View {

    /**
     * Start, handle and end of the curve in view pixels; empty until the view is sized.
     */
    public float[][] XY = new float[0][2];

    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * True from touch-down until the finger lifts; ACTION_MOVE moves the handle only while it is
     * set.
     */
    private boolean dragging;

    public SinWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        gridPaint.setColor(Color.GRAY);
        gridPaint.setStrokeWidth(1.0f);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(4.0f);
        otherPaint.setStyle(Paint.Style.STROKE);
        otherPaint.setStrokeWidth(2.0f);
        otherPaint.setColor(Color.argb(120, 255, 165, 0));
        handlePaint.setColor(Color.WHITE);
    }

    /**
     * Straightens the curve again.
     */
    public void callReset() {
        // Before layout the view has no size, so XY stays empty and both drawing and touches skip
        // the curve until onSizeChanged fills it.
        if (getWidth() > 0) {
            resetPoints(getWidth(), getHeight());
        } else {
            XY = new float[0][2];
        }
        invalidate();
    }

    private void resetPoints(int w, int h) {
        // View y grows downward, so (0, h) is the bottom-left corner and (w, 0) the top-right,
        // with the handle at the centre.
        XY = new float[][]{{0, h}, {w / 2f, h / 2f}, {w, 0}};
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetPoints(w, h);
    }

    private int channelColor() {
        // Any id other than the green or blue curve draws in red.
        if (getId() == R.id.drawcurve_green) return Color.GREEN;
        if (getId() == R.id.drawcurve_blue) return Color.BLUE;
        return Color.RED;
    }

    private static Path curve(float[][] points) {
        Path path = new Path();
        // A null array or one without exactly three points gives an empty path, so channel arrays
        // that were never set draw nothing.
        if (points != null && points.length == 3) {
            path.moveTo(points[0][0], points[0][1]);
            // The curve passes through the handle: the control point is placed so the quadratic
            // meets it halfway.
            float cx = 2 * points[1][0] - (points[0][0] + points[2][0]) / 2;
            // For a 400x400 view with the handle at (100, 100): start (0, 400), end (400, 0),
            // control (200 - 200, 200 - 200) = (0, 0), and the curve at t = 0.5 is 0.25·start +
            // 0.5·control + 0.25·end = (100, 100).
            float cy = 2 * points[1][1] - (points[0][1] + points[2][1]) / 2;
            path.quadTo(cx, cy, points[2][0], points[2][1]);
        }
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        for (int i = 1; i < 4; i++) {
            canvas.drawLine(w * i / 4f, 0, w * i / 4f, h, gridPaint);
            canvas.drawLine(0, h * i / 4f, w, h * i / 4f, gridPaint);
        }
        if (ChangeRGBEffect.checkValue == 100) {
            // The faded pair always leaves out the channel currently being edited.
            float[][][] others = ChangeRGBEffect.activity == 1 ? new float[][][]{ChangeRGBEffect.GreenXY, ChangeRGBEffect.BlueXY}
                    : ChangeRGBEffect.activity == 2 ? new float[][][]{ChangeRGBEffect.RedXY, ChangeRGBEffect.BlueXY}
                    : new float[][][]{ChangeRGBEffect.RedXY, ChangeRGBEffect.GreenXY};
            for (float[][] other : others) {
                canvas.drawPath(curve(other), otherPaint);
            }
        }
        curvePaint.setColor(channelColor());
        canvas.drawPath(curve(XY), curvePaint);
        if (XY.length == 3) {
            canvas.drawCircle(XY[1][0], XY[1][1], 12, handlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (XY.length != 3) {
            return false;
        }
        // Clamping keeps the handle 15 px inside every edge.
        float x = Math.max(15, Math.min(event.getX(), getWidth() - 15));
        float y = Math.max(15, Math.min(event.getY(), getHeight() - 15));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                XY[1][0] = x;
                XY[1][1] = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    XY[1][0] = x;
                    XY[1][1] = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // On the diagonal x + y = (w + h) / 2, which gives 127.
                int level = 255 - (int) (255 * (XY[1][0] + XY[1][1]) / (getWidth() + getHeight()));
                // In a 400x400 view a handle at (100, 100), up and left, gives 255 - (int) 63.75 =
                // 192; at (300, 300) it gives 255 - 191 = 64; the clamp keeps the result within
                // 0..255.
                ChangeRGBEffect.onTouchCanvas(Math.max(0, Math.min(255, level)));
                break;
        }
        invalidate();
        return true;
    }
}
