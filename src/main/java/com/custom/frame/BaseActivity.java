/*
 * Provides a base activity plus a static helper that configures the Universal Image Loader
 * singleton. The helper first tries a setup with a disk cache in an app-owned cache folder. If
 * anything in that setup throws, it tries again with memory caching only. Errors go to
 * logException, and the method carries on instead of rethrowing.
 */
package com.custom.frame;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class BaseActivity extends AppCompatActivity {

    /**
     * Returns this activity typed as BaseActivity, which CustomGalleryActivity uses when it passes
     * itself to createImageLoader.
     */
    public BaseActivity self() {
        return this;
    }

    /**
     * Configures the instance from ImageLoader.getInstance() and returns it. If the first setup throws, a second one
     * runs without the cache directory and without option.cacheOnDisk(true). If that also throws, the result
     * is null.
     */
    public static ImageLoader createImageLoader(Context context) {
        ImageLoader mImageLoader = null;
        try {

            // This folder is used only by the unlimited disk cache set further down, and the
            // fallback branch builds no directory at all.
            File cacheDir = StorageUtils.getOwnCacheDirectory(context, ".multipleImage/Cache");

            DisplayImageOptions.Builder option = new DisplayImageOptions.Builder();
            option.cacheInMemory(true);
            option.cacheOnDisk(true);
            // EXACTLY scales decoded images to the target view size. RGB_565 stores 2 bytes per
            // pixel instead of the 4 used by ARGB_8888, which halves bitmap memory.
            option.imageScaleType(ImageScaleType.EXACTLY);
            option.bitmapConfig(Bitmap.Config.RGB_565);
            DisplayImageOptions mDefaultImageOptions = option.build();

            ImageLoaderConfiguration.Builder config =
                    new ImageLoaderConfiguration.Builder(context);

            config.defaultDisplayImageOptions(mDefaultImageOptions);

            config.diskCache(new UnlimitedDiskCache(cacheDir));
            // Bitmaps are held through weak references, so the garbage collector can reclaim them
            // once nothing else refers to them.
            config.memoryCache(new WeakMemoryCache());

            ImageLoaderConfiguration mConfig = config.build();

            mImageLoader = ImageLoader.getInstance();
            // This configures the process-wide singleton, and GalleryAdapter's constructor later
            // calls init on the same instance again.
            mImageLoader.init(mConfig);

            // Turns off the library's own log output.
            L.writeLogs(false);

        } catch (Exception e5) {
            // Any exception from the steps above, including one thrown by init itself, lands here
            // before the memory-only setup is tried.
            logException(e5);
            // Fall back to a loader without the disk cache
            try {
                DisplayImageOptions.Builder option = new DisplayImageOptions.Builder();
                option.cacheInMemory(true);
                option.imageScaleType(ImageScaleType.EXACTLY);
                option.bitmapConfig(Bitmap.Config.RGB_565);
                DisplayImageOptions mDefaultImageOptions = option.build();

                ImageLoaderConfiguration.Builder config =
                        new ImageLoaderConfiguration.Builder(context);

                config.defaultDisplayImageOptions(mDefaultImageOptions);
                config.memoryCache(new WeakMemoryCache());

                ImageLoaderConfiguration mConfig = config.build();

                mImageLoader = ImageLoader.getInstance();
                mImageLoader.init(mConfig);

                L.writeLogs(false);

            } catch (Exception e) {
                logException(e);
            }
        }
        // Callers get the singleton or null, and CustomGalleryActivity ignores this return value.
        return mImageLoader;
    }

    public static void logException(Exception e) {
        e.printStackTrace();
    }
}
