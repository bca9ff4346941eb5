package com.branerix.photoeditor.collage.collagenew;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class ImageLoaderHelper {

    /**
     * The first attempt passes a disk cache. If anything throws, the whole setup is rebuilt
     * without it. The result can be null when the retry fails before the instance is fetched.
     */
    public static e.f.a.b.d_2 createImageLoader(Context context) {
        e.f.a.b.d_2 imageLoader = null;
        try {
            File cacheDir = e.f.a.c.e_2.f(context, "example.ACTION_PICK");
            e.f.a.b.c_2.b builder = new e.f.a.b.c_2.b();
            builder.x(true);
            builder.v(true);
            builder.z(e.f.a.b.j.d_2.EXACTLY);
            builder.t(Bitmap.Config.RGB_565);
            e.f.a.b.c_2 defaultDisplayImageOptions = builder.u();
            e.f.a.b.e_2.b builder2 = new e.f.a.b.e_2.b(context);
            builder2.u(defaultDisplayImageOptions);
            builder2.v(new e.f.a.a.a.b.b(cacheDir));
            builder2.x(new e.f.a.a.b.c.c_2());
            e.f.a.b.e_2 configuration = builder2.t();
            imageLoader = e.f.a.b.d_2.f();
            imageLoader.g(configuration);
            e.f.a.c.c_2.h(false);
            return imageLoader;
        } catch (Exception e2) {
            logException(e2);
            // Retry without the disk cache
            try {
                // The retry options also leave out builder.v(true), not just the cache.
                e.f.a.b.c_2.b builder3 = new e.f.a.b.c_2.b();
                builder3.x(true);
                builder3.z(e.f.a.b.j.d_2.EXACTLY);
                builder3.t(Bitmap.Config.RGB_565);
                e.f.a.b.c_2 defaultDisplayImageOptions2 = builder3.u();
                e.f.a.b.e_2.b builder4 = new e.f.a.b.e_2.b(context);
                builder4.u(defaultDisplayImageOptions2);
                builder4.x(new e.f.a.a.b.c.c_2());
                e.f.a.b.e_2 configuration2 = builder4.t();
                imageLoader = e.f.a.b.d_2.f();
                imageLoader.g(configuration2);
                e.f.a.c.c_2.h(false);

            } catch (Exception e3) {
                logException(e3);

            }
            return imageLoader;
        }
    }

    /**
     * Only prints the stack trace; nothing is rethrown.
     */
    public static void logException(Exception e2) {
        e2.printStackTrace();
    }
}
