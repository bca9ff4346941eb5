/*
 * Produces a blurred, downscaled copy of a bitmap with RenderScript's intrinsic blur, applied in
 * two passes.
 */
package com.branerix.photoeditor.frame_module.frame.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

@SuppressLint({"NewApi"})
public class BlurHelper {
    // Downscales the bitmap and applies the blur twice
    public Bitmap blurBitmap(Context context, Bitmap bitmap) {
        // The result stays at this reduced size: a 1000x500 input comes back as 400x200, so
        // showing it at full size relies on the caller stretching it.
        final float BITMAP_SCALE = 0.4f;
        // ScriptIntrinsicBlur accepts radii up to 25; 20 pixels at 0.4 scale spans about 50 pixels
        // of the original.
        final float BLUR_RADIUS = 20f;

        int width = Math.round(bitmap.getWidth() * BITMAP_SCALE);
        int height = Math.round(bitmap.getHeight() * BITMAP_SCALE);
        Bitmap input = Bitmap.createScaledBitmap(bitmap, width, height, false);
        Bitmap output = Bitmap.createBitmap(input);

        RenderScript rsScript = RenderScript.create(context);
        // U8_4 means four 8-bit channels per pixel, matching ARGB_8888 bitmaps.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rsScript, Element.U8_4(rsScript));

        Allocation firstIn = Allocation.createFromBitmap(rsScript, input);
        Allocation firstOut = Allocation.createFromBitmap(rsScript, output);
        blurScript.setRadius(BLUR_RADIUS);
        blurScript.setInput(firstIn);
        blurScript.forEach(firstOut);
        firstOut.copyTo(output);

        // Scaling to the same width and height yields a fresh bitmap of the first result, which
        // the second pass blurs again.
        input = Bitmap.createScaledBitmap(output, width, height, false);
        output = Bitmap.createBitmap(input);

        Allocation secondIn = Allocation.createFromBitmap(rsScript, input);
        Allocation secondOut = Allocation.createFromBitmap(rsScript, output);
        blurScript.setRadius(BLUR_RADIUS);
        blurScript.setInput(secondIn);
        blurScript.forEach(secondOut);
        secondOut.copyTo(output);

        // All RenderScript objects are released here, and a new RenderScript context is created on
        // every call.
        firstIn.destroy();
        firstOut.destroy();
        secondIn.destroy();
        secondOut.destroy();
        blurScript.destroy();
        rsScript.destroy();

        return output;
    }
}
