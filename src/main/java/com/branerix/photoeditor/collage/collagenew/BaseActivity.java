/*
 * Sets up the global Universal Image Loader and gives activities a shared base class.
 * initImageLoader first tries a configuration with a memory cache and an unlimited disk cache in a
 * hidden .multipleImage/Cache folder. If anything in that throws, it logs the error and retries
 * with memory caching only. Either way it initializes the library's singleton and turns the
 * library's logging off.
 */
package com.branerix.photoeditor.collage.collagenew;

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

public class BaseActivity extends AppCompatActivity{


    /**
     * Returns the initialized singleton, or null when both attempts throw, so callers must check
     * the result. Decoded images use RGB_565, which takes two bytes per pixel against four for
     * ARGB_8888, and are scaled exactly to the target size.
     */
    public static ImageLoader initImageLoader(Context c) {
        ImageLoader imageLoader = null;

        try {
            File cacheDir = StorageUtils.getOwnCacheDirectory(c, ".multipleImage/Cache");
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            {
                builder.cacheInMemory(true);
                builder.cacheOnDisk(true);
                builder.imageScaleType(ImageScaleType.EXACTLY);
                builder.bitmapConfig(Bitmap.Config.RGB_565);
            }

            DisplayImageOptions options = builder.build();

            ImageLoaderConfiguration.Builder config_b = new ImageLoaderConfiguration.Builder(c);
            config_b.defaultDisplayImageOptions(options);
            config_b.diskCache(new UnlimitedDiskCache(cacheDir));
            // WeakMemoryCache holds bitmaps through weak references, so the garbage collector may
            // drop them, and they are then reloaded from the disk cache or the source.
            config_b.memoryCache(new WeakMemoryCache());

            ImageLoaderConfiguration config = config_b.build();

            imageLoader = ImageLoader.getInstance();
            imageLoader.init(config);

            L.writeLogs(false);

        } catch (Exception e) {
            logException(e);

            // Retry without a disk cache
            try {
                DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                {
                    builder.cacheInMemory(true);
                    builder.imageScaleType(ImageScaleType.EXACTLY);
                    builder.bitmapConfig(Bitmap.Config.RGB_565);
                }
                DisplayImageOptions options = builder.build();

                ImageLoaderConfiguration.Builder config_b = new ImageLoaderConfiguration.Builder(c);
                config_b.defaultDisplayImageOptions(options);
                config_b.memoryCache(new WeakMemoryCache());
                ImageLoaderConfiguration config = config_b.build();

                imageLoader = ImageLoader.getInstance();
                imageLoader.init(config);

                L.writeLogs(false);

            } catch (Exception e1) {
                logException(e1);
            }
        }
        return imageLoader;
    }

    /**
     * Only prints the stack trace and rethrows nothing, so initImageLoader carries on after either
     * failure.
     */
    public static void logException(Exception e) {

        e.printStackTrace();

    }

    public BaseActivity self() {
        return this;
    }
}
