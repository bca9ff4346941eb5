/*
 * Recolours a bitmap through a 3D colour lookup table using RenderScript. applyLut turns the LUT
 * bitmap into a 64x64x64 allocation and attaches it to a 3D LUT intrinsic. It then runs the
 * intrinsic over the input and copies the result into a new bitmap of the same size and config.
 * The RenderScript context is a static field that each constructor call overwrites, so all
 * instances use the most recently created one.
 */
package com.custom.frame.collage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsic3DLUT;
import android.renderscript.Type;
import android.util.Log;

@SuppressLint("NewApi")
public class RenderScriptLutFilter {

    private static RenderScript renderScript;

    public RenderScriptLutFilter(Context ctx) {
        renderScript = RenderScript.create(ctx);
    }

    private synchronized Allocation createLutAllocation(RenderScript rs,
                                                        Bitmap  bmp) {

        Type.Builder typeBuilder = new Type.Builder(rs, Element.U8_4(rs));
        typeBuilder.setX(64);
        typeBuilder.setY(64);
        typeBuilder.setZ(64);

        Allocation lutAllocation = Allocation.createTyped(rs, typeBuilder.create());

        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();

        // For a 512 by 512 LUT image, an 8x8 grid of 64-pixel tiles, both arrays hold exactly
        // 64*64*64 = 262144 entries. hm_pixels receives the source pixels in row-major order.
        int[] by_pixels = new int[bmpWidth * bmpHeight];
        int[] hm_pixels = new int[bmpWidth * bmpHeight];


        bmp.getPixels(hm_pixels, 0, bmpWidth, 0, 0, bmpWidth, bmpHeight);

        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                for (int z = 0; z < 64; z++) {
                    // x picks the tile, at tile row x/8 and tile column x%8; y picks the row
                    // inside the tile and z the column. For a 512-wide image, x=9, y=1, z=2 gives
                    // 32768 + 64 + 512 + 2 = 33346.
                    try {
                        // the LUT image is an 8x8 grid of 64x64 tiles
                        int hmi = x / 8 * bmpWidth * 64 + x % 8 * 64 + y * bmpWidth + z;
                        int hmc = hm_pixels[hmi];

                        // RGBA_8888.copyFromUnchecked wants the R and B
                        // channels exchanged
                        by_pixels[x * 64 * 64 + y * 64 + z] = (0xff000000) |
                                ((hmc >> 16) & 0x000000ff) | ((hmc >> 8) & 0x000000ff) << 8 |
                                        (hmc & 0x000000ff) << 16;
                    } catch (Exception e) {
                        // An index outside the source pixels, as with a smaller image, is logged,
                        // and that LUT entry stays 0.
                        Log.e("Exception", e + "");
                    }
                }
            }
        }

        try {
            lutAllocation.copyFromUnchecked(by_pixels);
        } catch (Exception e) {

        }
        return lutAllocation;
    }

    private ScriptIntrinsic3DLUT createLutScript(Bitmap lutBitmap) {

        // Every applyLut call creates a fresh intrinsic for RGBA_8888 elements, together with its
        // own LUT allocation.
        ScriptIntrinsic3DLUT lutScript = ScriptIntrinsic3DLUT.create(
                renderScript, Element.RGBA_8888(renderScript));

        Allocation lutAllocation = createLutAllocation(renderScript, lutBitmap);
        lutScript.setLUT(lutAllocation);

        return lutScript;
    }

    public Bitmap applyLut(Bitmap bmp, Bitmap lut) {

        Bitmap resultBmp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(),
                                               bmp.getConfig());

        ScriptIntrinsic3DLUT lutScript = createLutScript(lut);
        // The input and output allocations wrap bitmaps of equal size and config, as forEach
        // needs. The output is copied back into resultBmp, so the caller gets the filtered pixels
        // while bmp itself is not written.
        Allocation input = Allocation.createFromBitmap(renderScript, bmp);
        Allocation output = Allocation.createFromBitmap(renderScript, resultBmp);

        lutScript.forEach(input, output);

        output.copyTo(resultBmp);

        return resultBmp;
    }
}
