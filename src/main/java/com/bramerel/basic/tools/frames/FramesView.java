/*
 * Copies the picture and paints a solid border over its edges. The colour and shape buttons only
 * store their choice and call refresh(). Each render reads those two settings together with the
 * Width bar's current progress, so nothing else is kept between renders.
 */
package com.bramerel.basic.tools.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.SeekBar;

import com.bramerel.basic.tools.ImageOps;
import com.bramerel.basic.tools.ToolView;

/**
 * Frames: a border in a chosen colour and width, square or with rounded inner corners.
 */
public class FramesView extends ToolView {
    /**
     * Names and colours are matched by index, so both arrays must keep the same length and order.
     */
    private static final String[] COLOR_NAMES = {"White", "Black", "Gold", "Red", "Blue", "Pink", "Green"};
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, 0xFFD4AF37, 0xFFC62828, 0xFF1565C0, 0xFFF48FB1, 0xFF2E7D32};

    private final SeekBar width;
    private int color = COLORS[0];
    private boolean rounded = false;

    public FramesView(Context context) {
        super(context);
        addButtons(COLOR_NAMES, COLORS, index -> {
            color = COLORS[index];
            refresh();
        });
        addButtons(new String[]{"Square", "Rounded"}, null, index -> {
            rounded = index == 1;
            refresh();
        });
        width = addSeekBar("Width", 100, 30, true);
    }

    @Override
    protected Bitmap render(Bitmap src) {
        Bitmap out = ImageOps.mutableCopy(src);
        int w = out.getWidth(), h = out.getHeight();
        // up to 15% of the shorter side
        float border = width.getProgress() / 100f * 0.15f * Math.min(w, h);
        // Width 0 gives a border of 0 and returns an untouched copy. With the default 30 on a 1000
        // x 800 picture, the border is 0.30 × 0.15 × 800 = 36 px.
        if (border <= 0) {
            return out;
        }
        Path frame = new Path();
        // Under even-odd filling, the area inside both the outer and the inner shape is left
        // empty, so only the ring between them is painted. The border never exceeds 15% of the
        // shorter side, so the inner rectangle cannot turn inside out.
        frame.setFillType(Path.FillType.EVEN_ODD);
        frame.addRect(0, 0, w, h, Path.Direction.CW);
        RectF inner = new RectF(border, border, w - border, h - border);
        if (rounded) {
            // The corner radius equals the border width, so thicker frames get rounder openings.
            frame.addRoundRect(inner, border, border, Path.Direction.CW);
        } else {
            frame.addRect(inner, Path.Direction.CW);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        new Canvas(out).drawPath(frame, paint);
        return out;
    }
}
