/*
 * Draws custom content on a base view. onDraw stores the view's current size in width, height and
 * bounds, then calls the subclass's drawContent, so subclasses draw against fresh dimensions. The
 * constructor prepares a shared paint with dithering, antialiasing and bitmap filtering, plus a
 * SRC_IN transfer mode for subclasses.
 */
package com.branerix.photoeditor.splasheffects_module;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseDrawView extends View {

    protected Rect bounds = new Rect();
    protected int height = 0;
    protected Paint paint;
    protected PorterDuffXfermode srcInXfermode;
    protected int width = 0;

    public BaseDrawView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        this.paint = new Paint();
        this.srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        new PorterDuffXfermode(PorterDuff.Mode.XOR);
        initPaint();
    }

    private void initPaint() {
        this.paint.setDither(true);
        this.paint.setAntiAlias(true);
        this.paint.setFilterBitmap(true);
        // Clears the will-not-draw flag so the framework runs onDraw, and through it drawContent.
        setWillNotDraw(false);
    }

    public abstract void drawContent(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        this.width = getWidth();
        this.height = getHeight();
        // Rebuilt on every draw, so after a resize bounds always spans the whole view from its
        // top-left corner.
        this.bounds.set(0, 0, this.width, this.height);
        drawContent(canvas);
    }
}
