/*
 * Keeps a transparent mask bitmap the size of the view and lets touch strokes paint into it over
 * whatever lies beneath the view. onTouchEvent grows drawPath and a sliding window of recent
 * points, and each invalidate makes onDraw stroke the whole path into the mask, add a gray outline
 * through the recent points, and then draw the mask to the screen. initPaints sets erasePaint to
 * clear mask pixels, and useBitmapEraser switches it to copy sourceBitmap's pixels instead.
 * maskCanvas exists only after onSizeChanged has run.
 */
package com.branerix.photoeditor.magicEffectsNew.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader.TileMode;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

public class DrawMaskView extends ImageView {
    Canvas maskCanvas;
    public Paint erasePaint;
    float lastX;
    float lastY;
    public Paint outlinePaint;
    public Bitmap maskBitmap;
    public Bitmap sourceBitmap;
    Path backupPath;
    public boolean firstDraw = false;
    Path drawPath;
    private Path linePath;
    /**
     * Static, so all instances share one trail; the move handler caps it at 15 points and
     * ACTION_UP empties it.
     */
    public static ArrayList<PointF> touchPoints = new ArrayList<>();

    public DrawMaskView(Context context, Bitmap source) {
        super(context);
        new Paint();
        this.outlinePaint = new Paint();
        this.erasePaint = new Paint();
        this.drawPath = new Path();
        this.backupPath = new Path();
        // The first onDraw after this skips stroking and only draws the mask, then clears the
        // flag; the fragment sets it again after a crop.
        this.firstDraw = true;
        this.sourceBitmap = source.copy(Config.ARGB_8888, true);
    }

    public void initPaints() {
        this.erasePaint.setStyle(Style.STROKE);
        this.erasePaint.setStrokeWidth(25.0f);
        this.erasePaint.setStrokeCap(Cap.ROUND);
        this.erasePaint.setStrokeJoin(Join.ROUND);
        this.erasePaint.setAntiAlias(true);
        // CLEAR makes every mask pixel under the stroke transparent, so the layer below shows
        // through. Calling initPaints also resets the widths to 25 and 23, dropping any size set
        // from the seek bar.
        this.erasePaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));
        this.erasePaint.setColor(Color.BLACK);
        this.outlinePaint.setStyle(Style.STROKE);
        this.outlinePaint.setStrokeWidth(23.0f);
        this.outlinePaint.setAntiAlias(true);
        this.outlinePaint.setStrokeCap(Cap.ROUND);
        this.outlinePaint.setStrokeJoin(Join.ROUND);
        this.outlinePaint.setColor(Color.argb(75, 170, 170, 170));
    }

    public void useBitmapEraser() {
        // With no local matrix the shader lines the source's top-left up with the mask's, and
        // CLAMP repeats edge pixels beyond the source's bounds.
        this.erasePaint.setShader(new BitmapShader(this.sourceBitmap, TileMode.CLAMP, TileMode.CLAMP));
        this.erasePaint.setAntiAlias(true);
        // SRC writes the shaded source pixels into the mask under the stroke, replacing what was
        // there.
        this.erasePaint.setXfermode(new PorterDuffXfermode(Mode.SRC));
    }

    @Override
    @SuppressLint("NewApi")
    protected void onDraw(Canvas canvas) {
        if (firstDraw) {
            firstDraw = false;
        } else {
            maskCanvas.save();
            // The whole path is stroked every frame. Because it is two pixels wider than the
            // outline and follows the same points, it also covers the outline left in the mask by
            // the previous frame.
            maskCanvas.drawPath(drawPath, erasePaint);

            // After ACTION_UP the list is empty, so this path draws nothing and the last trail
            // stays covered.
            linePath = new Path();

            for (int i = 0; i < touchPoints.size(); i++) {
                if (i == 0) {
                    linePath.moveTo(touchPoints.get(i).x, touchPoints.get(i).y);
                }
                linePath.lineTo(touchPoints.get(i).x, touchPoints.get(i).y);
            }
            maskCanvas.drawPath(linePath, outlinePaint);
            maskCanvas.restore();
        }

        canvas.drawBitmap(this.maskBitmap, getImageMatrix(), null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d("abcd", "onSizeChange");
        this.maskBitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888).copy(Config.ARGB_8888, true);
        this.maskCanvas = new Canvas(this.maskBitmap);
        new Paint();
        initPaints();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.drawPath.reset();
                this.backupPath.reset();
                this.drawPath = new Path();
                this.backupPath = new Path();
                this.drawPath.moveTo(event.getX(), event.getY());
                this.backupPath.moveTo(event.getX(), event.getY());
                this.lastX = event.getX();
                this.lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (ZoomView.drawingEnabled) {

                    // Keep only the last 15 touch points for the outline trail.
                    if (touchPoints.size() < 15) {
                        touchPoints.add(new PointF(event.getX(), event.getY()));
                    } else {
                        // Shifts the window one place left: with 15 points stored, index 0 drops
                        // out, points 1 to 14 move to 0 to 13, and the new point goes to 14.
                        for (int i = 0; i < touchPoints.size() - 1; i++) {
                            touchPoints.set(i, touchPoints.get(i + 1));
                        }
                        touchPoints.set(touchPoints.size() - 1, new PointF(event.getX(), event.getY()));
                    }

                    // The previous point is both the start and the control point, so each segment
                    // is a straight line to the new point.
                    this.drawPath.quadTo(this.lastX, this.lastY, event.getX(), event.getY());
                    this.backupPath.quadTo(this.lastX, this.lastY, event.getX(), event.getY());
                    this.lastX = event.getX();
                    this.lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                touchPoints.clear();
                break;
        }
        invalidate();
        // Returning true keeps this view receiving the rest of the gesture after ACTION_DOWN.
        return true;
    }

}
