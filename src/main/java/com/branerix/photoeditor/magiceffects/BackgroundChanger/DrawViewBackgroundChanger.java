/*
 * Lets the user rub parts of an image away by finger, working in image coordinates, and keeps the
 * erased copy in the static result for other code to read. afterGetBitmap takes the image from
 * UserObjects and has to run first, because onDraw and onTouchEvent do nothing while result is
 * null. Each touch is mapped through the inverse of the fit-to-view matrix, recorded as a path
 * with its width, and painted at once with a CLEAR paint. Lifting the finger rebuilds result from
 * source by replaying every recorded path, and Undo works the same way.
 */
package com.branerix.photoeditor.magiceffects.BackgroundChanger;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.branerix.photoeditor.R;
import com.branerix.photoeditor.magiceffects.TransferUtilPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * The background tool's canvas: shows the image fitted in the view and, in erase mode
 * (TransferUtilPhoto.showCIRCLE), rubs it away along the finger so the background colour behind
 * shows. The erased image is kept in result at the image's own size.
 */
public class DrawViewBackgroundChanger extends View {

    /**
     * The image with the erased parts transparent.
     */
    public static Bitmap result;

    /**
     * The unchanged image; every rebuild starts from a fresh mutable copy of it, so erasing never
     * alters it.
     */
    private Bitmap source;
    /**
     * strokes and strokeWidths are parallel lists: entry i of each describes the same stroke, so
     * they are always added to and removed from together.
     */
    private final List<Path> strokes = new ArrayList<>();
    private final List<Float> strokeWidths = new ArrayList<>();
    /**
     * The stroke under the finger; it is null between touches, and ACTION_MOVE extends it only
     * while it is set.
     */
    private Path currentStroke;
    /**
     * Brush diameter in screen pixels, turned into image pixels once per stroke when the stroke
     * starts.
     */
    private float brushSize = 50.0f;
    /**
     * matrix maps image to view coordinates, and inverse maps touch points back into the image.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    private final Paint erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no finger is down, which hides the brush circle.
     */
    private float touchX = -1;
    private float touchY = -1;

    public DrawViewBackgroundChanger(Context context, AttributeSet attrs) {
        super(context, attrs);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        // CLEAR turns painted pixels fully transparent instead of colouring them.
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(3.0f);
        circlePaint.setColor(Color.RED);
    }

    /**
     * Starts on the image handed over through UserObjects, with nothing erased.
     */
    public void afterGetBitmap() {
        source = UserObjects.getInstance().getBitmapForCropping();
        strokes.clear();
        strokeWidths.clear();
        // Rebuilding before invalidate makes onDraw show the fresh copy; with no image, result
        // becomes null and nothing is drawn.
        redraw();
        invalidate();
    }

    /**
     * Sets the brush from the id of the brush button pressed: 30 to 80 screen pixels wide.
     */
    public void setSize(int buttonId) {
        // An id that matches no button leaves the size unchanged, and only strokes started
        // afterwards use the new size.
        if (buttonId == R.id.first_image) {
            brushSize = 30;
        } else if (buttonId == R.id.sec_image) {
            brushSize = 40;
        } else if (buttonId == R.id.third_image) {
            brushSize = 50;
        } else if (buttonId == R.id.fourth_image) {
            brushSize = 60;
        } else if (buttonId == R.id.fifth_image) {
            brushSize = 70;
        } else if (buttonId == R.id.sixth_image) {
            brushSize = 80;
        }
    }

    /**
     * Takes back the last stroke.
     */
    public void Undo() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            // The width is removed together with its path so the two lists stay aligned.
            strokeWidths.remove(strokeWidths.size() - 1);
            redraw();
            invalidate();
        }
    }

    private void redraw() {
        if (source == null) {
            result = null;
            return;
        }
        // A mutable ARGB_8888 copy is needed both to draw on and to hold transparent pixels.
        result = source.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        for (int i = 0; i < strokes.size(); i++) {
            erasePaint.setStrokeWidth(strokeWidths.get(i));
            canvas.drawPath(strokes.get(i), erasePaint);
        }
    }

    private void updateMatrix() {
        matrix.reset();
        if (source != null && getWidth() > 0 && getHeight() > 0) {
            // For example, a 1000x500 image in a 600x600 view gives min(0.6, 1.2) = 0.6, so it is
            // drawn 600x300 and moved down (600 - 300) / 2 = 150 to centre it.
            float scale = Math.min((float) getWidth() / source.getWidth(), (float) getHeight() / source.getHeight());
            matrix.postScale(scale, scale);
            matrix.postTranslate((getWidth() - source.getWidth() * scale) / 2, (getHeight() - source.getHeight() * scale) / 2);
        }
        // With no image or no size the matrix stays identity, so inverse passes touches through
        // unchanged.
        matrix.invert(inverse);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (result == null) {
            return;
        }
        // Recomputed on every draw so that a change in view size is picked up.
        updateMatrix();
        canvas.drawBitmap(result, matrix, null);
        if (TransferUtilPhoto.showCIRCLE && touchX >= 0) {
            canvas.drawCircle(touchX, touchY, brushSize / 2, circlePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false outside erase mode lets the touch go to other views.
        if (!TransferUtilPhoto.showCIRCLE || result == null) {
            return false;
        }
        updateMatrix();
        float[] point = new float[]{event.getX(), event.getY()};
        inverse.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentStroke = new Path();
                currentStroke.moveTo(point[0], point[1]);
                // Stroke width in image pixels, so the brush looks brushSize wide on screen.
                strokes.add(currentStroke);
                // With the 0.6 fit scale from updateMatrix, a 50 px brush maps to about 50 / 0.6 =
                // 83 image pixels.
                strokeWidths.add(inverse.mapRadius(brushSize));
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke != null) {
                    currentStroke.lineTo(point[0], point[1]);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                currentStroke = null;
                touchX = -1;
                // Replaying everything from source leaves result in the same state that Undo would
                // rebuild.
                redraw();
                invalidate();
                return true;
        }
        // The finger is kept in screen coordinates because the circle is drawn without the matrix.
        touchX = event.getX();
        touchY = event.getY();
        if (currentStroke != null) {
            // The whole current path is painted again on every event; clearing pixels that are
            // already clear changes nothing.
            erasePaint.setStrokeWidth(strokeWidths.get(strokeWidths.size() - 1));
            new Canvas(result).drawPath(currentStroke, erasePaint);
        }
        invalidate();
        return true;
    }
}
