package com.custom.frame;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

public class BaseActivity extends AppCompatActivity {

    /**
     * Returns this activity; initImageLoader passes it on as the Context.
     */
    public BaseActivity self() {
        return this;
    }

    /**
     * Configures the instance from d_2.f() and returns it. If the first setup throws, a second one
     * runs without the cache directory and without option.v(true). If that also throws, the result
     * is null.
     */
    public static e.f.a.b.d_2 createImageLoader(Context context) {
        e.f.a.b.d_2 mImageLoader = null;
        try {

            File cacheDir = e.f.a.c.e_2.f(context, ".multipleImage/Cache");

            e.f.a.b.c_2.b option = new e.f.a.b.c_2.b();
            option.x(true);
            option.v(true);
            option.z(e.f.a.b.j.d_2.EXACTLY);
            option.t(Bitmap.Config.RGB_565);
            e.f.a.b.c_2 mDefaultImageOptions = option.u();

            e.f.a.b.e_2.b config =
                    new e.f.a.b.e_2.b(context);

            config.u(mDefaultImageOptions);

            config.v(new e.f.a.a.a.b.b(cacheDir));
            config.x(new e.f.a.a.b.c.c_2());

            e.f.a.b.e_2 mConfig = config.t();

            mImageLoader = e.f.a.b.d_2.f();
            mImageLoader.g(mConfig);

            e.f.a.c.c_2.h(false);

        } catch (Exception e5) {
            logException(e5);
            // Fall back to a loader without the disk cache
            try {
                e.f.a.b.c_2.b option = new e.f.a.b.c_2.b();
                option.x(true);
                option.z(e.f.a.b.j.d_2.EXACTLY);
                option.t(Bitmap.Config.RGB_565);
                e.f.a.b.c_2 mDefaultImageOptions = option.u();

                e.f.a.b.e_2.b config =
                        new e.f.a.b.e_2.b(context);

                config.u(mDefaultImageOptions);
                config.x(new e.f.a.a.b.c.c_2());

                e.f.a.b.e_2 mConfig = config.t();

                mImageLoader = e.f.a.b.d_2.f();
                mImageLoader.g(mConfig);

                e.f.a.c.c_2.h(false);

            } catch (Exception e) {
                logException(e);
            }
        }
        return mImageLoader;
    }

    /**
     * Only prints the stack trace, so the caller carries on after a failure.
     */
    public static void logException(Exception e) {
        e.printStackTrace();
    }
}
