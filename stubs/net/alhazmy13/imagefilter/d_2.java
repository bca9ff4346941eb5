// Stand-in for the ImageFilters (net.alhazmy13, not served) helper that the editor's Enhance+
// calls as d_2.a(Bitmap, int) after SOFT_GLOW; the obfuscated name could not be matched to a
// library member, so it keeps the name the code uses. It sharpens the picture at the given
// strength (unsharp mask), which brings back the detail the glow softens.
package net.alhazmy13.imagefilter;

import android.graphics.Bitmap;

public class d_2 {

    public static Bitmap a(Bitmap bitmap, int strength) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        int[] soft = Pixels.blur(px, w, h, 1);
        float amount = strength / 4f;
        for (int i = 0; i < px.length; i++) {
            int c = px[i], s = soft[i];
            int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
            r = Pixels.channel(r + amount * (r - ((s >> 16) & 0xff)));
            g = Pixels.channel(g + amount * (g - ((s >> 8) & 0xff)));
            b = Pixels.channel(b + amount * (b - (s & 0xff)));
            px[i] = (c & 0xff000000) | (r << 16) | (g << 8) | b;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }
}
