/*
 * Keeps a mutable ARGB copy of one picture as the layer and draws it over the other through a
 * matrix built from the translation and the default scale. Touches are mapped back through the
 * inverse matrix and drawn as round-capped lines onto the layer. In erase mode they use DST_OUT;
 * otherwise they repaint from the layer's source picture through a bitmap shader. setBitmaps and
 * toggleBackgroundMode rebuild the layer and drop all strokes, and updateMatrix must run after the
 * scale or translation changes. getResultBitmap flattens the same two layers at full picture size.
 */
package com.branerix.photoeditor.splasheffects_module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The splash brush. Two pictures of one size lie on each other: a top layer (the first bitmap)
 * over a bottom one (the second). In background mode 1 the brush rubs the top layer away so the
 * bottom shows; in mode 2 it paints the top layer back. While the finger is down, a small preview
 * of the area under it is drawn into the preview canvas.
 */
public class CreSplashView extends BaseDrawView {

    public interface PointListener {
        void onPointAdded(PointF point);

        void onPointReset(PointF point);
    }

    /**
     * Told when the picture gets or loses changes, so controls that need a change can be enabled.
     */
    public interface StateListener {
        void onControlEnabled(boolean enabled);
    }

    private Bitmap topBitmap;
    private Bitmap bottomBitmap;
    /**
     * The editable top layer, a copy of the top picture.
     */
    private Bitmap layerBitmap;
    private Canvas layerCanvas;
    /**
     * When true the two pictures trade places.
     */
    private boolean swapped = false;
    /**
     * 1 erases; any other value takes the repaint branch in paintStroke.
     */
    private int backgroundMode = 1;
    private boolean moveMode = false;
    /**
     * Whether strokes exist since the last rebuild; setChanged notifies only when this value
     * flips.
     */
    private boolean changed = false;
    /**
     * In screen pixels; it is divided by defaultScale when drawn onto the layer.
     */
    private int strokeWidth = 30;
    private int brushStyle = 0;

    private float defaultScale = 1.0f;
    /**
     * The translation is in screen pixels and only takes effect through updateMatrix.
     */
    private float translateX = 0.0f;
    private float translateY = 0.0f;
    private final Matrix matrix = new Matrix();
    /**
     * The inverse of matrix, kept in step by updateMatrix; it maps touch points to picture pixels.
     */
    private final Matrix inverse = new Matrix();

    /**
     * Drawn into on every stroke; previewSize is its side length in pixels.
     */
    private Canvas previewCanvas;
    private int previewSize;
    private PointListener pointListener;
    private StateListener stateListener;

    private final Paint brushPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint previewRing = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The previous touch point in view coordinates; each move draws a line from it to the new
     * point.
     */
    private float lastX;
    private float lastY;

    public CreSplashView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        brushPaint.setStyle(Paint.Style.STROKE);
        brushPaint.setStrokeCap(Paint.Cap.ROUND);
        brushPaint.setStrokeJoin(Paint.Join.ROUND);
        previewRing.setStyle(Paint.Style.STROKE);
        previewRing.setStrokeWidth(2.0f);
        previewRing.setColor(Color.WHITE);
    }

    public void setPreviewCanvas(Canvas canvas, int size) {
        this.previewCanvas = canvas;
        this.previewSize = size;
    }

    public void setCreSplashViewOnTouchListener(PointListener listener) {
        this.pointListener = listener;
    }

    public void setControlEnableListener(StateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Sets one picture for both places; null clears them.
     */
    public void setImageBitmap(Bitmap bitmap) {
        setBitmaps(bitmap, bitmap);
    }

    /**
     * top is the layer the brush works on, bottom shows where it is rubbed away.
     */
    public void setBitmaps(Bitmap top, Bitmap bottom) {
        topBitmap = top;
        bottomBitmap = bottom;
        // The layer is rebuilt at once, so every earlier stroke is lost.
        rebuildLayer();
        invalidate();
    }

    private Bitmap layerSource() {
        return swapped ? bottomBitmap : topBitmap;
    }

    private Bitmap shownBelow() {
        return swapped ? topBitmap : bottomBitmap;
    }

    private void rebuildLayer() {
        Bitmap source = layerSource();
        // A null or recycled source leaves no layer: touches are then refused and nothing is
        // drawn.
        if (source == null || source.isRecycled()) {
            layerBitmap = null;
            layerCanvas = null;
            return;
        }
        // The copy is a new mutable bitmap, so strokes never touch the source pictures; a fresh
        // layer has no strokes, so changed is reset.
        layerBitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        layerCanvas = new Canvas(layerBitmap);
        setChanged(false);
    }

    /**
     * 1 rubs the top layer away, 2 paints it back.
     */
    public void setBackgroundMode(int mode) {
        this.backgroundMode = mode;
    }

    /**
     * Lets the two pictures trade places and starts the layer afresh.
     */
    public void toggleBackgroundMode() {
        swapped = !swapped;
        rebuildLayer();
        invalidate();
    }

    public void setReverse(boolean reverse) {
        // Unlike toggleBackgroundMode, this does not rebuild the layer; it only decides which
        // picture the next rebuild copies, what is drawn below, and what the repaint brush
        // samples.
        this.swapped = reverse;
    }

    public void setDefaultScale(float scale) {
        this.defaultScale = scale;
    }

    public void setTranslation(float x, float y) {
        this.translateX = x;
        this.translateY = y;
    }

    /**
     * Places the picture: moved by the translation, then scaled by the default scale about the
     * middle of the square box.
     */
    public void updateMatrix() {
        // Before layout the width is 0, so ScreenUtil's screen size is used as the box side.
        float box = getWidth() > 0 ? getWidth() : ScreenUtil.getScreenSize(getContext());
        matrix.reset();
        // Translating by t / scale before scaling by scale about the box centre makes the final
        // shift exactly t on screen. For example, translateX 50 at scale 2 first moves by 25, and
        // the scaling doubles that to 50.
        matrix.postTranslate(translateX / defaultScale, translateY / defaultScale);
        matrix.postScale(defaultScale, defaultScale, box / 2.0f, box / 2.0f);
        matrix.invert(inverse);
        invalidate();
    }

    public void setChanged(boolean changed) {
        // The listener hears only real transitions, such as the first stroke after a rebuild, not
        // every stroke.
        if (this.changed != changed && stateListener != null) {
            stateListener.onControlEnabled(changed);
        }
        this.changed = changed;
    }

    /**
     * In move mode one finger moves the picture instead of painting.
     */
    public void setMoveMode(boolean moveMode) {
        this.moveMode = moveMode;
    }

    /**
     * Style 4 gives the brush a soft edge; other styles paint with a hard edge.
     */
    public void setPaintBrushStyle(int style) {
        this.brushStyle = style;
    }

    /**
     * Brush width in screen pixels.
     */
    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
    }

    /**
     * The finished picture at full size: the bottom picture with what is left of the top layer
     * over it.
     */
    public Bitmap getResultBitmap() {
        // The result takes the size of the picture below; the layer is drawn at 0,0 over it
        // without the view matrix.
        Bitmap below = shownBelow();
        if (below == null || below.isRecycled()) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(below.getWidth(), below.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(below, 0, 0, paint);
        if (layerBitmap != null) {
            canvas.drawBitmap(layerBitmap, 0, 0, paint);
        }
        return result;
    }

    @Override
    public void drawContent(Canvas canvas) {
        Bitmap below = shownBelow();
        // Nothing is drawn until both a picture below and a layer exist.
        if (below == null || below.isRecycled() || layerBitmap == null) {
            return;
        }
        canvas.save();
        // The same layer order as getResultBitmap, but through matrix, so the screen shows the
        // placed picture.
        canvas.concat(matrix);
        canvas.drawBitmap(below, 0, 0, paint);
        canvas.drawBitmap(layerBitmap, 0, 0, paint);
        canvas.restore();
    }

    private void paintStroke(float fromX, float fromY, float toX, float toY) {
        float[] points = new float[]{fromX, fromY, toX, toY};
        // Both ends are mapped from view pixels to picture pixels through inverse.
        inverse.mapPoints(points);
        // The width is divided by defaultScale so the line looks strokeWidth pixels wide on
        // screen; for example, 30 at scale 2 draws 15 picture pixels.
        float width = strokeWidth / defaultScale;
        brushPaint.setStrokeWidth(width);
        // Style 4 softens the edge by a quarter of the width, at least 1; a new filter is built
        // for every stroke.
        brushPaint.setMaskFilter(brushStyle == 4 ? new BlurMaskFilter(Math.max(1.0f, width / 4), BlurMaskFilter.Blur.NORMAL) : null);
        if (backgroundMode == 1) {
            brushPaint.setShader(null);
            // DST_OUT with an opaque colour clears the layer's alpha along the line, letting the
            // picture below show through.
            brushPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            brushPaint.setColor(Color.BLACK);
        } else {
            brushPaint.setXfermode(null);
            // An unscaled shader of the layer's own source puts each pixel back where it was,
            // because the layer started as a copy of that source.
            brushPaint.setShader(new BitmapShader(layerSource(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
        // On DOWN both ends are the same point, so the round caps leave a dot.
        layerCanvas.drawLine(points[0], points[1], points[2], points[3], brushPaint);
        setChanged(true);
    }

    /**
     * Draws the area around (x, y) at screen size into the preview, with a ring for the brush.
     */
    private void drawPreview(float x, float y) {
        if (previewCanvas == null) {
            return;
        }
        // The preview is cleared completely each time, so it shows only the current spot.
        previewCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        previewCanvas.save();
        // Shifts the drawing so (x, y) lands in the preview's centre, and drawContent then applies
        // the picture matrix on top. For example, previewSize 200 and a touch at (500, 300) give a
        // shift of (-400, -200).
        previewCanvas.translate(previewSize / 2.0f - x, previewSize / 2.0f - y);
        drawContent(previewCanvas);
        previewCanvas.restore();
        // The ring's radius is half the screen brush width, matching what a stroke covers on
        // screen.
        previewCanvas.drawCircle(previewSize / 2.0f, previewSize / 2.0f, strokeWidth / 2.0f, previewRing);
        // The preview image beside this view shows the preview bitmap and has to redraw too.
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (child != this) {
                    child.invalidate();
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a layer, touches are not consumed, so they can pass to the views below.
        if (layerCanvas == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                // In move mode, DOWN only records the point and nothing is painted.
                if (!moveMode) {
                    paintStroke(x, y, x, y);
                    drawPreview(x, y);
                    if (pointListener != null) pointListener.onPointAdded(new PointF(x, y));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (moveMode) {
                    // The finger's movement is added to the translation and the matrix is rebuilt
                    // at once, so the picture follows the finger.
                    translateX += x - lastX;
                    translateY += y - lastY;
                    updateMatrix();
                } else {
                    paintStroke(lastX, lastY, x, y);
                    drawPreview(x, y);
                    if (pointListener != null) pointListener.onPointAdded(new PointF(x, y));
                }
                // Updated in both modes so the next move is measured from here.
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // In move mode, UP sends no reset.
                if (!moveMode && pointListener != null) pointListener.onPointReset(new PointF(x, y));
                break;
        }
        // Redraws after every handled event, including UP.
        invalidate();
        return true;
    }
}
