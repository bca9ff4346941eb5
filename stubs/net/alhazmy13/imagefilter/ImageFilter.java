// Stand-in for net.alhazmy13.ImageFilters' ImageFilter (an NDK filter library, not served): the
// SOFT_GLOW filter the editor's Enhance+ uses, in plain Java.
package net.alhazmy13.imagefilter;

import android.graphics.Bitmap;

public class ImageFilter {

    public enum Filter {
        SOFT_GLOW
    }

    /** A filtered copy of bitmap; the input is left as it is. */
    public static Bitmap applyFilter(Bitmap bitmap, Filter filter, Object... options) {
        switch (filter) {
            case SOFT_GLOW:
            default:
                return softGlow(bitmap);
        }
    }

    /** Half-strength screen blend of the picture with a blurred copy of itself. */
    private static Bitmap softGlow(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        int[] glow = Pixels.blur(px, w, h, Math.max(1, Math.max(w, h) / 100));
        for (int i = 0; i < px.length; i++) {
            int c = px[i], g = glow[i];
            int r = screenHalf((c >> 16) & 0xff, (g >> 16) & 0xff);
            int gr = screenHalf((c >> 8) & 0xff, (g >> 8) & 0xff);
            int b = screenHalf(c & 0xff, g & 0xff);
            px[i] = (c & 0xff000000) | (r << 16) | (gr << 8) | b;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    private static int screenHalf(int a, int g) {
        int screen = 255 - (255 - a) * (255 - g) / 255;
        return (a + screen) / 2;
    }
}
