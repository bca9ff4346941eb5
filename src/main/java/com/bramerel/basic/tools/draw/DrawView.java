/*
 * Turns touches on the preview into strokes, each fixed to the colour and brush width chosen when
 * it began. It keeps them in a list that render replays onto a copy of the bitmap, scaled to that
 * bitmap's size. Every touch point renders the preview again, Apply replays the same list on the
 * full bitmap, and Undo drops the last stroke.
 */
package com.bramerel.basic.tools.draw;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.widget.SeekBar;

import com.bramerel.basic.tools.ImageOps;
import com.bramerel.basic.tools.ToolView;

import java.util.ArrayList;
import java.util.List;

/**
 * Draw: freehand strokes in a chosen colour and width over the picture, with undo. Points are
 * kept as shares of the picture's size, so strokes land in the same place at full size.
 */
public class DrawView extends ToolView {
    private static final String[] COLOR_NAMES = {"White", "Black", "Red", "Yellow", "Green", "Blue", "Pink"};
    /**
     * Parallel to COLOR_NAMES; also tints the colour buttons.
     */
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, 0xFFE53935, 0xFFFDD835, 0xFF43A047, 0xFF1E88E5, 0xFFEC407A};

    private static class Stroke {
        final int color;
        final float width;
        final List<PointF> points = new ArrayList<>();

        Stroke(int color, float width) {
            this.color = color;
            this.width = width;
        }
    }

    private final List<Stroke> strokes = new ArrayList<>();
    private final SeekBar size;
    private int color = COLORS[0];

    @SuppressLint("ClickableViewAccessibility")
    public DrawView(Context context) {
        super(context);
        addButtons(COLOR_NAMES, COLORS, index -> color = COLORS[index]);
        // A change affects only strokes begun afterwards.
        size = addSeekBar("Brush", 50, 10, false);
        addUndoButton(strokes);
        imageView.setOnTouchListener((v, event) -> {
            PointF point = toImagePoint(event.getX(), event.getY());
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // Returning false for a touch that starts off the picture gives up the rest of
                // that gesture, so no stroke is started.
                if (point == null) {
                    return false;
                }
                // width as a share of the picture's width, 0.2% .. 5%
                strokes.add(new Stroke(color, 0.002f + size.getProgress() / 1000f));
            }
            // Points off the picture are skipped while the stroke goes on; each point extends the
            // last stroke in the list.
            if (point != null && !strokes.isEmpty()) {
                strokes.get(strokes.size() - 1).points.add(point);
                refresh();
            }
            return true;
        });
    }

    @Override
    protected Bitmap render(Bitmap src) {
        Bitmap out = ImageOps.mutableCopy(src);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        int w = out.getWidth(), h = out.getHeight();
        for (Stroke stroke : strokes) {
            if (stroke.points.isEmpty()) {
                continue;
            }
            paint.setColor(stroke.color);
            // Width is a share of the picture's width: brush 10 gives 0.012, about 11 px on a
            // 900-wide preview and 48 px on a 4000-wide bitmap.
            paint.setStrokeWidth(stroke.width * w);
            Path path = new Path();
            PointF first = stroke.points.get(0);
            path.moveTo(first.x * w, first.y * h);
            // a dot for a single tap
            path.lineTo(first.x * w + 0.1f, first.y * h);
            for (PointF p : stroke.points) {
                path.lineTo(p.x * w, p.y * h);
            }
            canvas.drawPath(path, paint);
        }
        return out;
    }
}
