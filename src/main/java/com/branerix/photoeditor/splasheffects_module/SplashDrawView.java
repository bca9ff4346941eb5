/*
 * Keeps a private colour copy and a desaturated copy of a photo, plus a shape outline normalised
 * to a unit box. It draws grey everywhere and colour clipped to that shape, placed by centre, size
 * and rotation in bitmap pixels. setImage must come first, or drawing and touch do nothing;
 * setShape can be called at any time and swaps the outline without moving it. onDraw scales the
 * canvas and hands off to drawMask, which a caller can also use to render at full photo size onto
 * its own canvas. Touch edits the placement, converting finger motion from view pixels to bitmap
 * pixels.
 */
package com.branerix.photoeditor.splasheffects_module;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

/**
 * The shape splash: the photo in grey, with the colour photo showing only inside a shape. One
 * finger moves the shape, two fingers scale and turn it. Shapes 1 to 28 are figures, 29 to 38
 * the digits 0 to 9 and 39 to 64 the letters A to Z.
 */
public class SplashDrawView extends View {

    /**
     * Both bitmaps belong to this view, have the photo's size and are recycled by release.
     */
    private Bitmap colorBitmap;
    private Bitmap grayBitmap;
    /**
     * Touch deltas are divided by this value, so it must stay above 0 for touch to work.
     */
    private float scale = 1.0f;
    /**
     * The shape outline in a box of side 1 centred on 0,0.
     */
    private Path unitShape = new Path();
    // Shape placement in bitmap pixels.
    private float centerX;
    private float centerY;
    /**
     * Side of the square the unit outline is scaled to; a pinch never takes it below 20.
     */
    private float size;
    /**
     * Degrees; it grows as the two-finger line turns clockwise on screen.
     */
    private float rotation;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    /**
     * Values from the previous touch event, so each move applies only its change.
     */
    private float lastX;
    private float lastY;
    private float lastSpacing;
    private float lastAngle;

    public SplashDrawView(Context context) {
        super(context);
    }

    /**
     * Sets the colour photo; the view shows it at scale (view pixels per bitmap pixel). The shape
     * is placed in the middle, a little over half as big as the shorter side. null clears it.
     */
    public void setImage(Bitmap bitmap, float scale) {
        // The previous copies are freed first; with null the view is left empty.
        release();
        this.scale = scale;
        if (bitmap != null) {
            // An own copy, so the screen may recycle the bitmap it passed while drawMask still
            // needs the colours.
            colorBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, false);
            // The grey copy is painted from the passed bitmap through a saturation-0 colour
            // matrix, keeping its size and alpha.
            grayBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0.0f);
            Paint grayPaint = new Paint();
            grayPaint.setColorFilter(new ColorMatrixColorFilter(matrix));
            new Canvas(grayBitmap).drawBitmap(bitmap, 0, 0, grayPaint);
            centerX = bitmap.getWidth() / 2.0f;
            centerY = bitmap.getHeight() / 2.0f;
            // Example: a 1000 x 800 photo gets a shape side of 800 x 0.6 = 480, centred at 500,
            // 400.
            size = Math.min(bitmap.getWidth(), bitmap.getHeight()) * 0.6f;
            rotation = 0.0f;
        }
        invalidate();
    }

    /**
     * Centre, size and rotation are kept; only the outline changes.
     */
    public void setShape(int shape) {
        unitShape = buildShape(shape);
        invalidate();
    }

    /**
     * Draws the splash at the photo's own size: grey photo, colour inside the shape.
     */
    public void drawMask(Canvas canvas) {
        if (colorBitmap == null || colorBitmap.isRecycled()) {
            return;
        }
        // Grey covers the whole bitmap, then colour shows through the clip; save and restore keep
        // the clip off later drawing on the caller's canvas.
        canvas.drawBitmap(grayBitmap, 0, 0, paint);
        canvas.save();
        canvas.clipPath(placedShape());
        canvas.drawBitmap(colorBitmap, 0, 0, paint);
        canvas.restore();
    }

    /**
     * Frees the view's copies of the photo; it draws nothing afterwards.
     */
    public void release() {
        if (grayBitmap != null && !grayBitmap.isRecycled()) {
            grayBitmap.recycle();
        }
        if (colorBitmap != null && !colorBitmap.isRecycled()) {
            colorBitmap.recycle();
        }
        grayBitmap = null;
        colorBitmap = null;
    }

    /**
     * Works on a fresh copy each call, so unitShape stays in unit coordinates. Scaling, then
     * rotating about the origin, then translating turns the shape about its own centre. A circle
     * of radius 0.5 with size 480 becomes radius 240 around centerX, centerY.
     */
    private Path placedShape() {
        Path path = new Path(unitShape);
        Matrix matrix = new Matrix();
        matrix.postScale(size, size);
        matrix.postRotate(rotation);
        matrix.postTranslate(centerX, centerY);
        path.transform(matrix);
        return path;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (colorBitmap == null || grayBitmap == null || colorBitmap.isRecycled()) {
            return;
        }
        canvas.save();
        // Maps bitmap pixels to view pixels, so drawMask works in bitmap units here too.
        canvas.scale(scale, scale);
        drawMask(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets touches pass on while there is no photo; the scale check also
        // guards the division in the move step.
        if (colorBitmap == null || scale <= 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The baseline is taken only when the second finger lands; a third finger keeps
                // the first two's baseline.
                if (event.getPointerCount() == 2) {
                    lastSpacing = spacing(event);
                    lastAngle = angle(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    float spacing = spacing(event);
                    float angle = angle(event);
                    // A zero baseline skips scaling, which would divide by zero. Example: spacing
                    // going from 100 to 150 turns size 480 into 720.
                    if (lastSpacing > 0) {
                        size = Math.max(20.0f, size * spacing / lastSpacing);
                    }
                    // The shape turns by the change in direction of the line between the two
                    // fingers.
                    rotation += angle - lastAngle;
                    lastSpacing = spacing;
                    lastAngle = angle;
                } else {
                    // A one-finger move in view pixels is divided by scale: 30 px at scale 0.5
                    // moves the centre 60 bitmap pixels.
                    centerX += (event.getX() - lastX) / scale;
                    centerY += (event.getY() - lastY) / scale;
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The last position is taken from a finger that stays (index 1 if index 0 lifted,
                // otherwise 0), so the next one-finger move does not jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
        }
        return true;
    }

    /**
     * Distance in view pixels between pointers 0 and 1; the caller must have at least two
     * pointers.
     */
    private static float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Direction from pointer 0 to pointer 1 in degrees, -180 to 180; with y growing downward, a
     * larger value means a clockwise turn.
     */
    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    /**
     * The outline of a shape number, fitted into a box of side 1 centred on 0,0.
     */
    private static Path buildShape(int shape) {
        Path path = new Path();
        // 29 to 38 become '0' + (shape - 29), so 29 is '0' and 38 is '9'; 39 to 64 become 'A' +
        // (shape - 39), so 64 is 'Z'.
        if (shape >= 29 && shape <= 64) {
            String text = shape <= 38 ? String.valueOf((char) ('0' + shape - 29)) : String.valueOf((char) ('A' + shape - 39));
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            textPaint.setTextSize(100.0f);
            // The glyph sits on a baseline at y 0 and is drawn at size 100; the fitting step below
            // recentres and shrinks it to unit size.
            textPaint.getTextPath(text, 0, 1, 0, 0, path);
        } else {
            // Shape 28, and any number below 1 or above 64, falls to the default trapezoid.
            switch (shape) {
                case 1: path.addCircle(0, 0, 0.5f, Path.Direction.CW); break;
                case 2: heart(path); break;
                case 3: star(path, 5, 0.5f, 0.2f, 0); break;
                case 4: path.addRect(-0.5f, -0.5f, 0.5f, 0.5f, Path.Direction.CW); break;
                case 5: polygon(path, 3); break;
                case 6: polygon(path, 4); break;
                case 7: polygon(path, 6); break;
                case 8: polygon(path, 5); break;
                case 9: polygon(path, 8); break;
                case 10: star(path, 6, 0.5f, 0.25f, 0); break;
                case 11: path.addOval(new RectF(-0.5f, -0.3f, 0.5f, 0.3f), Path.Direction.CW); break;
                case 12: path.addRoundRect(new RectF(-0.5f, -0.5f, 0.5f, 0.5f), 0.15f, 0.15f, Path.Direction.CW); break;
                case 13: plus(path); break;
                case 14: star(path, 4, 0.5f, 0.15f, 0); break;
                case 15: star(path, 8, 0.5f, 0.3f, 0); break;
                case 16: {
                    polygon(path, 3);
                    // Mirroring y turns the triangle that points up into one that points down.
                    Matrix flip = new Matrix();
                    flip.setScale(1, -1);
                    path.transform(flip);
                    break;
                }
                case 17: path.addOval(new RectF(-0.3f, -0.5f, 0.3f, 0.5f), Path.Direction.CW); break;
                case 18:
                    // Even-odd filling makes the inner circle a hole, leaving a ring.
                    path.setFillType(Path.FillType.EVEN_ODD);
                    path.addCircle(0, 0, 0.5f, Path.Direction.CW);
                    path.addCircle(0, 0, 0.25f, Path.Direction.CW);
                    break;
                case 19: polygon(path, 7); break;
                case 20: star(path, 7, 0.5f, 0.25f, 0); break;
                case 21: path.addRect(-0.5f, -0.3f, 0.5f, 0.3f, Path.Direction.CW); break;
                case 22: path.addRect(-0.3f, -0.5f, 0.3f, 0.5f, Path.Direction.CW); break;
                case 23:
                    // Even-odd filling cuts the overlap of the offset circle out of the disc;
                    // parts of the second circle outside the first still fill.
                    path.setFillType(Path.FillType.EVEN_ODD);
                    path.addCircle(0, 0, 0.5f, Path.Direction.CW);
                    path.addCircle(0.2f, -0.1f, 0.42f, Path.Direction.CW);
                    break;
                case 24: star(path, 12, 0.5f, 0.38f, 0); break;
                case 25:
                    path.moveTo(0, -0.5f);
                    path.lineTo(0.5f, 0);
                    path.lineTo(0.2f, 0);
                    path.lineTo(0.2f, 0.5f);
                    path.lineTo(-0.2f, 0.5f);
                    path.lineTo(-0.2f, 0);
                    path.lineTo(-0.5f, 0);
                    path.close();
                    break;
                case 26: {
                    plus(path);
                    Matrix turn = new Matrix();
                    // Turning the plus by 45 degrees gives an X.
                    turn.setRotate(45);
                    path.transform(turn);
                    break;
                }
                case 27:
                    // Default winding fills the two overlapping circles as one region.
                    path.addCircle(-0.2f, 0, 0.3f, Path.Direction.CW);
                    path.addCircle(0.2f, 0, 0.3f, Path.Direction.CW);
                    break;
                default:
                    path.moveTo(-0.3f, -0.4f);
                    path.lineTo(0.3f, -0.4f);
                    path.lineTo(0.5f, 0.4f);
                    path.lineTo(-0.5f, 0.4f);
                    path.close();
                    break;
            }
        }
        // Fit into the unit box, keeping proportions.
        RectF bounds = new RectF();
        // Example: a triangle from polygon(path, 3) spans x ±0.433 and y -0.5 to 0.25, so it is
        // 0.866 x 0.75. It is shifted down by its centre y of -0.125 and scaled by 1 / 0.866,
        // about 1.155, so its width becomes 1.
        path.computeBounds(bounds, true);
        float side = Math.max(bounds.width(), bounds.height());
        // An empty outline has zero bounds and is left as is, avoiding a division by zero.
        if (side > 0) {
            Matrix fit = new Matrix();
            fit.postTranslate(-bounds.centerX(), -bounds.centerY());
            fit.postScale(1.0f / side, 1.0f / side);
            path.transform(fit);
        }
        return path;
    }

    /**
     * Corners are evenly spaced on a circle of radius 0.5, the first at the top; 4 corners give a
     * diamond with points at top, right, bottom and left.
     */
    private static void polygon(Path path, int corners) {
        for (int i = 0; i < corners; i++) {
            double angle = -Math.PI / 2 + i * 2 * Math.PI / corners;
            float x = (float) (0.5 * Math.cos(angle));
            float y = (float) (0.5 * Math.sin(angle));
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        path.close();
    }

    /**
     * Places 2 x points vertices 180 / points degrees apart, alternating outer and inner radius,
     * with the first outer point at the top plus turnDegrees; 5 points give 10 vertices 36 degrees
     * apart.
     */
    private static void star(Path path, int points, float outer, float inner, float turnDegrees) {
        for (int i = 0; i < points * 2; i++) {
            double angle = -Math.PI / 2 + Math.toRadians(turnDegrees) + i * Math.PI / points;
            float radius = i % 2 == 0 ? outer : inner;
            float x = (float) (radius * Math.cos(angle));
            float y = (float) (radius * Math.sin(angle));
            if (i == 0) path.moveTo(x, y); else path.lineTo(x, y);
        }
        path.close();
    }

    /**
     * Two cubic curves run from the bottom tip at 0, 0.5 up to the notch at 0, -0.25 and back.
     */
    private static void heart(Path path) {
        path.moveTo(0, 0.5f);
        path.cubicTo(-0.75f, 0.0f, -0.4f, -0.75f, 0, -0.25f);
        path.cubicTo(0.4f, -0.75f, 0.75f, 0.0f, 0, 0.5f);
        path.close();
    }

    /**
     * Two crossing 1 x 0.3 bars; default winding fills their overlap once.
     */
    private static void plus(Path path) {
        path.addRect(-0.5f, -0.15f, 0.5f, 0.15f, Path.Direction.CW);
        path.addRect(-0.15f, -0.5f, 0.15f, 0.5f, Path.Direction.CW);
    }
}
