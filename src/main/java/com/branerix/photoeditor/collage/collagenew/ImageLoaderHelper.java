/*
 * Configures the process-wide Universal Image Loader singleton and returns it. The first attempt
 * uses a disk cache in an app-owned cache directory, weak-reference memory caching, exact scaling
 * and RGB_565 bitmaps. If any step throws, the stack trace is printed and a second setup without
 * the disk cache is tried.
 */
package com.branerix.photoeditor.collage.collagenew;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class ImageLoaderHelper {

    public static ImageLoader createImageLoader(Context context) {
        ImageLoader imageLoader = null;
        try {
            File cacheDir = StorageUtils.getOwnCacheDirectory(context, "example.ACTION_PICK");
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            builder.imageScaleType(ImageScaleType.EXACTLY);
            // RGB_565 stores two bytes per pixel instead of the four used by ARGB_8888. This
            // halves bitmap memory, but the bitmaps lose their alpha channel.
            builder.bitmapConfig(Bitmap.Config.RGB_565);
            DisplayImageOptions defaultDisplayImageOptions = builder.build();
            ImageLoaderConfiguration.Builder builder2 = new ImageLoaderConfiguration.Builder(context);
            builder2.defaultDisplayImageOptions(defaultDisplayImageOptions);
            builder2.diskCache(new UnlimitedDiskCache(cacheDir));
            // Weak references let the garbage collector reclaim cached bitmaps when memory runs
            // low.
            builder2.memoryCache(new WeakMemoryCache());
            ImageLoaderConfiguration configuration = builder2.build();
            imageLoader = ImageLoader.getInstance();
            imageLoader.init(configuration);
            // Turns off the library's own logging output.
            L.writeLogs(false);
            return imageLoader;
        } catch (Exception e2) {
            logException(e2);
            // Retry without the disk cache
            try {
                // The retry options also leave out cacheOnDisk(true), not just the cache.
                DisplayImageOptions.Builder builder3 = new DisplayImageOptions.Builder();
                builder3.cacheInMemory(true);
                builder3.imageScaleType(ImageScaleType.EXACTLY);
                builder3.bitmapConfig(Bitmap.Config.RGB_565);
                DisplayImageOptions defaultDisplayImageOptions2 = builder3.build();
                ImageLoaderConfiguration.Builder builder4 = new ImageLoaderConfiguration.Builder(context);
                builder4.defaultDisplayImageOptions(defaultDisplayImageOptions2);
                builder4.memoryCache(new WeakMemoryCache());
                ImageLoaderConfiguration configuration2 = builder4.build();
                imageLoader = ImageLoader.getInstance();
                imageLoader.init(configuration2);
                L.writeLogs(false);

            } catch (Exception e3) {
                logException(e3);

            }
            // This line is reached whether or not the fallback succeeded. The value is null only
            // if neither attempt got as far as getInstance; otherwise it is the singleton from
            // whichever attempt reached it.
            return imageLoader;
        }
    }

    /**
     * Only prints the stack trace, so callers carry on with whatever the failed step left behind.
     */
    public static void logException(Exception e2) {
        e2.printStackTrace();
    }
}
