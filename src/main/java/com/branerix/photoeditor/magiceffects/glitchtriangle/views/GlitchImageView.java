/*
 * Keeps a list of shapes, each a drag rectangle paired with the shape id that was current when it
 * started, and draws them over the ImageView's normal drawing. The glitched copy is built from the
 * drawable as laid out on screen and cached; it is dropped whenever the image or the view size
 * changes and rebuilt on the next draw that has shapes. Each shape clips the canvas and the cached
 * copy is drawn inside it at the shared alpha, so where shapes overlap their alpha stacks. A
 * change of shape id affects only shapes started afterwards.
 */
package com.branerix.photoeditor.magiceffects.glitchtriangle.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Shows the photo; dragging a finger draws the chosen shape over it from the touch-down point to
 * the finger, and inside each shape the photo is shown glitched (red and blue split apart and
 * rows of slices shifted sideways), laid over the photo at the set alpha.
 */
public class GlitchImageView extends ImageView {

    /**
     * Shape ids: 0 triangle, 1 triangle down, 2 square, 3 circle, 4 star, 5 rhombus, 6 hexagon,
     * 7 heart, 8 line, 9 rectangle, 10 cross, 11 plus, 12 oval, 13 diamond.
     */
    private int shapeId = 0;
    /**
     * Applied to every shape at draw time, not stored per shape.
     */
    private int alphaValue = 255;
    /**
     * shapes and shapeIds are parallel lists: each shapes entry is {startX, startY, endX, endY} in
     * view pixels and pairs with the id at the same index.
     */
    private final List<float[]> shapes = new ArrayList<>();
    private final List<Integer> shapeIds = new ArrayList<>();
    /**
     * Cached glitched copy at view size; it is null until first built and after any change that
     * makes it stale.
     */
    private Bitmap glitchBitmap;
    private final Paint glitchPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public GlitchImageView(Context context) {
        super(context);
    }

    public GlitchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShapeId(int shapeId) {
        // Does not redraw, because existing shapes keep their stored ids.
        this.shapeId = shapeId;
    }

    /**
     * Alpha (0..255) of the glitched photo inside every shape.
     */
    public void setAlphaValue(int alphaValue) {
        this.alphaValue = alphaValue;
        invalidate();
    }

    public void resetCanvas() {
        // The cached glitched copy is kept, since the image itself has not changed.
        shapes.clear();
        shapeIds.clear();
        invalidate();
    }

    /**
     * Removes the last shape; false when there was none.
     */
    public boolean undo() {
        if (shapes.isEmpty()) {
            return false;
        }
        shapes.remove(shapes.size() - 1);
        shapeIds.remove(shapeIds.size() - 1);
        invalidate();
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // The cache still shows the old image, so it is dropped and rebuilt on the next draw.
        glitchBitmap = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        glitchBitmap = null;
    }

    /**
     * Renders the photo as shown in the view and builds its glitched copy.
     */
    private Bitmap buildGlitchBitmap() {
        int width = getWidth();
        int height = getHeight();
        if (getDrawable() == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap shown = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shown);
        // The ImageView's own matrix is applied so the copy lines up pixel for pixel with what is
        // on screen.
        canvas.concat(getImageMatrix());
        getDrawable().draw(canvas);
        int[] in = new int[width * height];
        shown.getPixels(in, 0, width, 0, 0, width, height);
        int[] out = new int[width * height];
        // Channel offset in pixels, at least 4; for example, a view 1080 px wide gives 18.
        int split = Math.max(4, width / 60);
        // The seed comes from the view size, so the same size always gives the same bands and
        // shifts.
        Random random = new Random(width * 31L + height);
        int y = 0;
        while (y < height) {
            // Bands are 4 to 3 + height / 20 rows tall, for example 4 to 99 for a view 1920 px
            // tall; max(1, ...) keeps nextInt valid for views under 20 px tall.
            int band = 4 + random.nextInt(Math.max(1, height / 20));
            // About one band in four is shifted, by anywhere from -2·split to +2·split pixels; the
            // others are not moved.
            int shift = random.nextInt(4) == 0 ? random.nextInt(split * 4 + 1) - split * 2 : 0;
            for (int row = y; row < Math.min(height, y + band); row++) {
                for (int x = 0; x < width; x++) {
                    int base = row * width;
                    // Red is read split pixels to the right, blue split pixels to the left and
                    // green at the band's shift, each clamped to the row so the edge pixels
                    // repeat.
                    int rx = Math.max(0, Math.min(width - 1, x + shift + split));
                    int gx = Math.max(0, Math.min(width - 1, x + shift));
                    int bx = Math.max(0, Math.min(width - 1, x + shift - split));
                    int g = in[base + gx];
                    // Alpha and green come from gx, red from rx and blue from bx.
                    out[base + x] = (g & 0xff00ff00) | (in[base + rx] & 0x00ff0000) | (in[base + bx] & 0x000000ff);
                }
            }
            y += band;
        }
        // The rendered bitmap is reused to hold the output.
        shown.setPixels(out, 0, width, 0, 0, width, height);
        return shown;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no shapes, only the plain image is drawn and no glitched copy is built.
        if (shapes.isEmpty()) {
            return;
        }
        if (glitchBitmap == null) {
            glitchBitmap = buildGlitchBitmap();
            if (glitchBitmap == null) {
                return;
            }
        }
        glitchPaint.setAlpha(alphaValue);
        for (int i = 0; i < shapes.size(); i++) {
            Path path = shapePath(shapeIds.get(i), shapes.get(i));
            canvas.save();
            // Clipping limits the glitched copy to the inside of the shape; save and restore undo
            // the clip before the next shape.
            canvas.clipPath(path);
            canvas.drawBitmap(glitchBitmap, 0, 0, glitchPaint);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new shape starts as a zero-size rectangle at the touch point.
                shapes.add(new float[]{x, y, x, y});
                shapeIds.add(shapeId);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!shapes.isEmpty()) {
                    // Only the last shape follows the finger, and its array is changed in place.
                    float[] points = shapes.get(shapes.size() - 1);
                    points[2] = x;
                    points[3] = y;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!shapes.isEmpty()) {
                    // A tap without a drag gives a shape a quarter of the view wide.
                    float[] points = shapes.get(shapes.size() - 1);
                    // Both sides under 10 px count as a tap; for example, in a view 800 px wide
                    // the tap becomes a 200x200 square centred on the point where the finger
                    // lifted.
                    if (Math.abs(points[2] - points[0]) < 10 && Math.abs(points[3] - points[1]) < 10) {
                        float half = getWidth() / 8.0f;
                        points[0] = x - half;
                        points[1] = y - half;
                        points[2] = x + half;
                        points[3] = y + half;
                    }
                }
                break;
        }
        invalidate();
        return true;
    }

    private static Path shapePath(int id, float[] points) {
        // The corners are normalised so a drag in any direction gives the same rectangle.
        RectF r = new RectF(Math.min(points[0], points[2]), Math.min(points[1], points[3]),
                Math.max(points[0], points[2]), Math.max(points[1], points[3]));
        float cx = r.centerX();
        float cy = r.centerY();
        float w = r.width();
        float h = r.height();
        // Square-based shapes use the shorter side, centred, so they stay regular inside a long
        // rectangle.
        float side = Math.min(w, h);
        Path path = new Path();
        switch (id) {
            case 0:
                path.moveTo(cx, r.top);
                path.lineTo(r.right, r.bottom);
                path.lineTo(r.left, r.bottom);
                path.close();
                break;
            case 1:
                path.moveTo(r.left, r.top);
                path.lineTo(r.right, r.top);
                path.lineTo(cx, r.bottom);
                path.close();
                break;
            case 2:
                path.addRect(cx - side / 2, cy - side / 2, cx + side / 2, cy + side / 2, Path.Direction.CW);
                break;
            case 3:
                path.addCircle(cx, cy, side / 2, Path.Direction.CW);
                break;
            case 4:
                // Five points, with the inner radius two fifths of the outer.
                star(path, cx, cy, side / 2, side / 5, 5);
                break;
            case 5:
                path.moveTo(r.left + w / 4, r.top);
                path.lineTo(r.right, r.top);
                path.lineTo(r.right - w / 4, r.bottom);
                path.lineTo(r.left, r.bottom);
                path.close();
                break;
            case 6:
                // Equal radii with 3 points give six corners, a regular hexagon.
                star(path, cx, cy, side / 2, side / 2, 3);
                break;
            case 7:
                path.moveTo(cx, r.bottom);
                // Two cubic halves run from the bottom centre to a notch a quarter of the way down
                // from the top; their control points lie outside the rectangle, so the heart can
                // reach past the drag bounds.
                path.cubicTo(r.left - w / 4, cy, r.left + w / 8, r.top - h / 4, cx, r.top + h / 4);
                path.cubicTo(r.right - w / 8, r.top - h / 4, r.right + w / 4, cy, cx, r.bottom);
                path.close();
                break;
            case 8: {
                // The line follows the raw drag direction, not the normalised rectangle, and is a
                // band of half-width max(6, length / 16) around it; a 160 px drag gives a band 20
                // px thick.
                float dx = points[2] - points[0];
                float dy = points[3] - points[1];
                float length = (float) Math.sqrt(dx * dx + dy * dy);
                float half = Math.max(6.0f, length / 16);
                // With zero length there is no direction, so the offset is set straight down and
                // no division by zero happens.
                float nx = length == 0 ? 0 : -dy / length * half;
                float ny = length == 0 ? half : dx / length * half;
                path.moveTo(points[0] + nx, points[1] + ny);
                path.lineTo(points[2] + nx, points[3] + ny);
                path.lineTo(points[2] - nx, points[3] - ny);
                path.lineTo(points[0] - nx, points[1] - ny);
                path.close();
                break;
            }
            case 9:
                path.addRect(r, Path.Direction.CW);
                break;
            case 10: {
                // Each bar is 2·side / 6, that is side / 3, thick.
                float t = side / 6;
                Path bar = new Path();
                bar.addRect(cx - side / 2, cy - t, cx + side / 2, cy + t, Path.Direction.CW);
                android.graphics.Matrix m = new android.graphics.Matrix();
                // The first transform turns the bar 45°, and the second turns the already-turned
                // bar a further 90° to 135°, which gives the two strokes of an X.
                m.setRotate(45, cx, cy);
                bar.transform(m);
                path.addPath(bar);
                m.setRotate(90, cx, cy);
                bar.transform(m);
                path.addPath(bar);
                break;
            }
            case 11: {
                float t = side / 6;
                path.addRect(cx - side / 2, cy - t, cx + side / 2, cy + t, Path.Direction.CW);
                path.addRect(cx - t, cy - side / 2, cx + t, cy + side / 2, Path.Direction.CW);
                break;
            }
            case 12:
                path.addOval(r, Path.Direction.CW);
                break;
            // Id 13 and any unknown id draw the diamond.
            default:
                path.moveTo(cx, r.top);
                path.lineTo(r.right, cy);
                path.lineTo(cx, r.bottom);
                path.lineTo(r.left, cy);
                path.close();
                break;
        }
        return path;
    }

    /**
     * A star with the given number of points; with equal radii it is a regular polygon of twice
     * as many corners.
     */
    private static void star(Path path, float cx, float cy, float outer, float inner, int points) {
        for (int i = 0; i < points * 2; i++) {
            // Starts straight up (-π/2) and steps by π / points, so outer and inner corners
            // alternate; 5 points give 10 corners 36° apart.
            double angle = -Math.PI / 2 + i * Math.PI / points;
            float radius = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
    }
}
