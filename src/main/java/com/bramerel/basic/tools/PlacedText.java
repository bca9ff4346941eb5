/*
 * Holds one piece of text with its colour, centre point and size, and draws it bold and centred on
 * a canvas, with an optional contrasting outline beneath it. drawOn copies a bitmap and draws the
 * items in list order, so later items cover earlier ones.
 */
package com.bramerel.basic.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.List;

/**
 * A text or emoji sticker placed on the picture; its place and size are shares of the picture's
 * size so it lands alike on the preview and the full bitmap.
 */
public class PlacedText {
    final String text;
    final int color;
    final float x, y;
    final float size;
    final boolean outlined;

    public PlacedText(String text, int color, float x, float y, float size, boolean outlined) {
        this.text = text;
        this.color = color;
        this.x = x;
        this.y = y;
        this.size = size;
        this.outlined = outlined;
    }

    /** A copy of src with the items drawn on it, in order; src stays as it is. */
    public static Bitmap drawOn(Bitmap src, List<PlacedText> items) {
        Bitmap out = ImageOps.mutableCopy(src);
        Canvas canvas = new Canvas(out);
        for (PlacedText item : items) {
            item.draw(canvas);
        }
        return out;
    }

    /** Draws the text centred on its point. */
    public void draw(Canvas canvas) {
        int w = canvas.getWidth(), h = canvas.getHeight();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // Size is a share of the shorter side: 0.1 on a 1000x800 canvas gives 80 px, and never
        // less than 1.
        paint.setTextSize(Math.max(1f, size * Math.min(w, h)));
        paint.setColor(color);
        // ascent is negative and descent positive, so half their sum is the distance from the
        // baseline to the glyphs' middle; subtracting it puts that middle at y*h.
        float baseline = y * h - (paint.ascent() + paint.descent()) / 2f;
        if (outlined) {
            Paint outline = new Paint(paint);
            outline.setStyle(Paint.Style.STROKE);
            outline.setStrokeWidth(Math.max(1f, paint.getTextSize() / 14f));
            // The outline is drawn first, so the fill sits on top of it; yellow (255+255+0 = 510 >
            // 380) gets a black outline and red (255) a white one.
            outline.setColor(Color.red(color) + Color.green(color) + Color.blue(color) > 380 ? Color.BLACK : Color.WHITE);
            canvas.drawText(text, x * w, baseline, outline);
        }
        canvas.drawText(text, x * w, baseline, paint);
    }
}
