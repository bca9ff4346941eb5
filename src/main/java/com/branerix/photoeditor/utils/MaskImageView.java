/*
 * Composites a photo, a frame and a back image inside a square as wide as the screen. The
 * constructor center-crops all three inputs to that square, so in onDraw they share one origin.
 * The default path draws the photo with DST_IN, the frame with DST_ATOP and then the back image
 * normally on top; useFrame is false unless changed from within the package, and its path draws
 * baseBitmap first instead. setFrameBitmap swaps the frame and redraws.
 */
package com.branerix.photoeditor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

public class MaskImageView extends View {
    private Bitmap baseBitmap;
    private Bitmap frameBitmap;
    private Bitmap sourceBitmap;
    private Bitmap inputBitmap;
    private final Paint inPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint atopPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
    boolean useFrame = false;
    Bitmap backBitmap = null;
    Bitmap overlayBitmap = null;

    @SuppressLint("NewApi")
    public MaskImageView(Context context, Bitmap inputBitmap, Bitmap backBitmap, Bitmap overlayBitmap) {
        super(context);

        this.inputBitmap = inputBitmap;
        this.backBitmap = backBitmap;
        this.overlayBitmap = overlayBitmap;
        setupPaints();

    }

    private void drawWithBase(Canvas canvas) {
        canvas.save();
        // Centres a bitmap smaller than the view; the subtraction happens before >> 1 halves it.
        // E.g. a 1080x1500 view and a 1080x1080 base give an offset of (0, 210).
        canvas.translate((float) (getWidth() - this.baseBitmap.getWidth() >> 1), (float) (getHeight() - this.baseBitmap.getHeight() >> 1));
        canvas.drawBitmap(this.baseBitmap, 0.0f, 0.0f, null);
        canvas.drawBitmap(this.sourceBitmap, 0.0f, 0.0f, this.inPaint);
        canvas.drawBitmap(this.frameBitmap, 0.0f, 0.0f, atopPaint);
        canvas.restore();
    }

    private void drawWithoutBase(Canvas canvas) {
        canvas.save();
        Log.i("gggkk", (getHeight() + "," + displayMetrics.widthPixels));
        // Both offsets use widthPixels because every layer here was cropped to a widthPixels
        // square.
        canvas.translate((float) (getWidth() - displayMetrics.widthPixels >> 1), (float) (getHeight() - displayMetrics.widthPixels >> 1));
        canvas.drawBitmap(this.sourceBitmap, 0.0f, 0.0f, this.inPaint);
        canvas.drawBitmap(this.frameBitmap, 0.0f, 0.0f, atopPaint);
        // Drawn with the default source-over paint after the other two, so its opaque pixels cover
        // them.
        canvas.drawBitmap(backBitmap, 0.0f, 0.0f, null);
        canvas.restore();
    }

    private void setupPaints() {
        // DST_IN keeps what is already on the canvas scaled by the drawn bitmap's alpha; DST_ATOP
        // keeps existing pixels inside the drawn bitmap's alpha and shows the bitmap's colour
        // where the canvas was transparent.
        this.inPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        this.atopPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

        sourceBitmap = inputBitmap;
        // Each layer is cropped to the same widthPixels square so all of them line up at one
        // origin in onDraw.
        Bitmap centerCrop1 = centerCropBitmap(sourceBitmap, displayMetrics.widthPixels, displayMetrics.widthPixels);
        sourceBitmap = centerCrop1;

        Bitmap centerCrop2 = centerCropBitmap(overlayBitmap, displayMetrics.widthPixels, displayMetrics.widthPixels);
        frameBitmap = centerCrop2;

        Bitmap centerCrop3 = centerCropBitmap(backBitmap, displayMetrics.widthPixels, displayMetrics.widthPixels);
        backBitmap = centerCrop3;
        Bitmap.createScaledBitmap(sourceBitmap, displayMetrics.widthPixels, displayMetrics.widthPixels, false);

    }

    public void setFrameBitmap(Bitmap original) {
        Bitmap centerCrop = centerCropBitmap(original, displayMetrics.widthPixels, displayMetrics.widthPixels);
        // The new frame is cropped like the constructor's layers so it stays aligned with them.
        this.frameBitmap = centerCrop;
        invalidate();
    }

    public Bitmap centerCropBitmap(Bitmap original, int targetWidth, int targetHeight) {

        int imgWidth = original.getWidth();
        int imgHeight = original.getHeight();
        float widthRatio = (float) targetHeight / (float) imgWidth;
        float heightRatio = (float) targetWidth / (float) imgHeight;

        // The larger ratio makes the image cover the target; the overflow is cropped evenly.
        // Example: a 1080 square and a 2000x1000 image give ratios 0.54 and 1.08, so it is drawn
        // 2160x1080 at x = -540, keeping the middle 1080 columns.
        float scaleFactor = Math.max(widthRatio, heightRatio);

        float scaledWidth = scaleFactor * (float) imgWidth;
        float scaledHeight = scaleFactor * (float) imgHeight;

        // Used to center the image
        float centerX = ((float) targetHeight - scaledWidth) / 2.0f;
        float centerY = ((float) targetWidth - scaledHeight) / 2.0f;

        RectF scaledRectF = new RectF(centerX, centerY, (centerX + scaledWidth), (centerY + scaledHeight));

        // The output takes the original's bitmap config.
        Bitmap scaled = Bitmap.createBitmap(targetHeight, targetWidth, original.getConfig());
        Canvas canvas = new Canvas(scaled);
        canvas.drawBitmap(original, null, scaledRectF, null);
        return scaled;
    }

    @Override
    protected void onDraw(Canvas aCanvas) {
        super.onDraw(aCanvas);
        if (this.useFrame) {
            drawWithBase(aCanvas);
            return;
        } else
            drawWithoutBase(aCanvas);
    }

}
