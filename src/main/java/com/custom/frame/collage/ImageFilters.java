/*
 * Turns a source bitmap into an edited copy. Contrast, brightness, exposure and saturation each
 * draw the source once through a ColorMatrix filter. The tint and filter blends build an effect
 * layer in several Canvas passes, then draw the original over it at a chosen alpha. Every method
 * draws into a bitmap it creates and returns that bitmap. In the blends, a higher alpha lets more
 * of the original cover the effect, so 255 over an opaque source hides the effect and 0 shows it
 * alone.
 */
package com.custom.frame.collage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;

public class ImageFilters {
    public static Bitmap adjustContrast(Bitmap bitmap, float contrast) {
        // Scales R, G and B by contrast and adds 1 on the 0..255 scale; alpha is unchanged. For example,
        // contrast = 1.5 turns a channel of 100 into 151. Results are clamped at 255.
        ColorMatrix colorMatrix = new ColorMatrix(new float[]{contrast, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, contrast, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, contrast, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f});
        // Same size and config as the source, and drawn at the origin, so each pixel maps to the
        // same place.
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, paint);
        return resultBitmap;
    }

    /**
     * 125 is the neutral point. Above it the result is warmed and below it cooled; the further
     * from 125, the stronger the tint. Alpha stays within 0..255 only for tintLevel from 0 to 250.
     */
    public static Bitmap applyColorTint(Bitmap bitmap, int tintLevel) {
        Bitmap result = null;
        // Warm branch: the original is overlaid with a warm yellow, multiplied by itself, then
        // mixed back with the plain original.
        if (tintLevel > 125) {
            Bitmap copy = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(copy);
            Paint paint = new Paint();

            // 1. 绘制原图副本
            paint.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.OVERLAY));
            // This draw has a null paint, so it is a plain copy of the original; paint's OVERLAY
            // mode is replaced by MULTIPLY before paint is first used.
            canvas.drawBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true), 0, 0, null);

            // 以叠加模式叠加暖黄色
            int startColor = Color.argb(255, 254, 238, 152);
            canvas.drawColor(startColor, android.graphics.PorterDuff.Mode.OVERLAY);

            // 2. 应用乘法模式将着色结果与原图结合
            paint.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.MULTIPLY));
            // Multiplying by the original darkens the overlaid image by its own colours, deepening
            // the tint.
            canvas.drawBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true), 0, 0, paint);

            // 3. 复制结果为新的位图
            Bitmap tinted = copy.copy(Bitmap.Config.ARGB_8888, true);

            // 4. 清空原位图准备透明度调整
            copy.eraseColor(Color.TRANSPARENT);

            // 5. 应用透明度混合
            paint.setAlpha(250 - (tintLevel * 2 - 250));
            // The alpha set above is 500 - 2 × tintLevel, so tintLevel = 200 draws the original at
            // 100/255 and 126 draws it at 248.
            paint.setXfermode(null);
            // The tinted snapshot was taken before copy was erased, since the canvas draws
            // straight into copy.
            canvas.drawBitmap(tinted, 0, 0, null);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            result = copy;
        } else if (tintLevel < 125) {
            // Cool branch: a semi-transparent blue is overlaid once, with no multiply pass.
            Bitmap copy = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
            Canvas canvas = new Canvas(copy);
            canvas.drawBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true), 0, 0, null);
            canvas.drawColor(Color.argb(150, 28, 175, 223), android.graphics.PorterDuff.Mode.OVERLAY);
            Bitmap tinted = copy.copy(Bitmap.Config.ARGB_8888, true);
            copy.eraseColor(Color.TRANSPARENT);
            Paint paint = new Paint();
            // For example, tintLevel = 100 draws the original at 200/255 over the cooled image. tintLevel = 0
            // leaves only the tint.
            paint.setAlpha(tintLevel * 2);
            paint.setXfermode(null);
            canvas.drawBitmap(tinted, 0, 0, null);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            result = copy;
        } else if (tintLevel == 125) {
            // The neutral level returns a plain copy, so the caller still gets a new bitmap.
            result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // Every int falls into one of the three branches, so result is never null here.
        return result;
    }

    // 应用LUT滤镜并与原图按透明度混合
    public static Bitmap blendWithOverlay(Bitmap originalBitmap, int alphaValue, RenderScriptLutFilter filter, Bitmap lutBitmap) {
        // 应用LUT效果
        Bitmap lutResult = filter.applyLut(originalBitmap, lutBitmap);

        // 创建最终结果
        Bitmap resultBitmap = Bitmap.createBitmap(originalBitmap.getWidth(),
                originalBitmap.getHeight(),
                Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);

        // The LUT output is the bottom layer; the original drawn over it at alphaValue decides how
        // much of the LUT look remains.
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(lutResult, 0, 0, null);

        // 使用原始位图进行最终混合
        Paint paint = new Paint();
        paint.setAlpha(alphaValue);
        canvas.drawBitmap(originalBitmap, 0, 0, paint);

        return resultBitmap;
    }

    // 应用滤镜后以叠加和乘法模式与原图结合，再按透明度混合
    public static Bitmap applyFilterBlend(Bitmap originalBitmap, int alphaValue, BitmapFilter filter) {
        // The filter gets a copy, so any in-place change it makes does not reach originalBitmap.
        Bitmap filtered = filter.apply(originalBitmap.copy(Bitmap.Config.ARGB_8888, true));
        Bitmap resultBitmap = Bitmap.createBitmap(originalBitmap.getWidth(),
                originalBitmap.getHeight(),
                Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.OVERLAY));
        // Null paint again: the filtered copy is drawn plainly, and only the white overlay and the
        // multiplied original are blended.
        canvas.drawBitmap(filtered.copy(Bitmap.Config.ARGB_8888, true), 0, 0, null);
        canvas.drawColor(Color.WHITE, android.graphics.PorterDuff.Mode.OVERLAY);
        paint.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.MULTIPLY));
        canvas.drawBitmap(originalBitmap.copy(Bitmap.Config.ARGB_8888, true), 0, 0, paint);
        // Snapshot before erasing, because resultBitmap is both the canvas target and the returned
        // bitmap.
        Bitmap blended = resultBitmap.copy(Bitmap.Config.ARGB_8888, true);
        resultBitmap.eraseColor(Color.TRANSPARENT);
        paint.setXfermode(null);
        paint.setAlpha(alphaValue);
        canvas.drawBitmap(blended, 0, 0, null);
        canvas.drawBitmap(originalBitmap, 0, 0, paint);
        return resultBitmap;
    }

    // 曝光度调整方法
    public static Bitmap adjustExposure(Bitmap originalBitmap, float exposureValue) {
        // 计算曝光因子
        float brightness = (float) Math.pow(2.0, exposureValue);

        // 创建颜色矩阵
        ColorMatrix colorMatrix = new ColorMatrix(new float[]{
                brightness, 0, 0, 0, 0,
                0, brightness, 0, 0, 0,
                0, 0, brightness, 0, 0,
                0, 0, 0, 1, 0
        });

        // 创建结果位图
        Bitmap resultBitmap = Bitmap.createBitmap(originalBitmap.getWidth(),
                originalBitmap.getHeight(),
                originalBitmap.getConfig());

        // 应用颜色矩阵
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        // The matrix scales R, G and B by 2 to the power exposureValue: 1 doubles a channel of 100
        // to 200, -1 halves it to 50, and 0 leaves it unchanged; results clamp at 255.
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));

        // 绘制结果
        canvas.drawBitmap(originalBitmap, 0, 0, paint);

        return resultBitmap;
    }

    /**
     * 设置亮度
     * @param sourceBitmap 源图bitmap
     * @param brightness 亮度
     */
    public static Bitmap adjustBrightness(Bitmap sourceBitmap, int brightness) {
        ColorMatrix colorMatrix = new ColorMatrix();
        // Adds brightness to R, G and B on the 0..255 scale and keeps alpha: 40 turns 100 into 140
        // and -40 turns it into 60, clamped to 0..255.
        colorMatrix.set(new float[] { 1, 0, 0, 0, (float) brightness, 0, 1, 0, 0, (float) brightness, 0, 0, 1, 0,
                (float) brightness, 0, 0, 0, 1, 0 });
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                sourceBitmap.getConfig());
        Canvas canvas = new Canvas(resultBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, paint);
        return resultBitmap;
    }

    /**
     * 色彩饱和度
     * @param saturation 色彩饱和度值
     */
    public static Bitmap adjustSaturation(Bitmap sourceBitmap, float saturation) {
        // Always ARGB_8888, unlike the brightness and exposure results, which copy the source
        // config.
        Bitmap mBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(),
                Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(mBitmap);
        Paint paint = new Paint();
        ColorMatrix colorMatrix = new ColorMatrix();
        // Saturation 0 gives greyscale, 1 keeps the colours, and values above 1 strengthen them.
        colorMatrix.setSaturation(saturation);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(sourceBitmap, 0.0f, 0.0f, paint);
        return mBitmap;
    }
}
