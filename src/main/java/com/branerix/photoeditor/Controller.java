/*
 * The application object, started before any screen. onCreate() records the single instance,
 * creates the app-open ad manager and sets up Parse with its server routed through BackendConfig.
 * The request queue and image loader are built on first use and then shared. The static lists hold
 * data that several screens read and write for as long as the process lives, and nothing here
 * clears them.
 */
package com.branerix.photoeditor;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.LruCache;

import androidx.collection.ArrayMap;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.branerix.photoeditor.frameapihitter.KeyValue;
import com.branerix.photoeditor.stickerapihhitter.StickerItem;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The application: holds the analytics trackers, the Volley request queue, the app-open ad manager and the lists
 * that several screens share.
 */
public class Controller extends Application {
    public static final String TAG = Controller.class.getSimpleName();

    public enum TrackerId {
        APP_TRACKER
    }

    public static ArrayList<ArrayList<StickerItem>> stickerLists = new ArrayList<>();
    public static ArrayList<KeyValue> categories = new ArrayList<>();
    public static ArrayMap<String, String> xmlCache = new ArrayMap<>();
    public static ArrayList<String> categoryValue = new ArrayList<>();
    public static ArrayList<String> perCategorydata = new ArrayList<>();
    public static ArrayList<Bitmap> bitmapsToRecycle = new ArrayList<>();
    public static ArrayList<File> filesToDelete = new ArrayList<>();

    private static Controller instance;
    private final HashMap<TrackerId, Tracker> trackers = new HashMap<>();
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance() returns null until this line has run.
        instance = this;
        // Created here so AdsActivity can reach it through the application as soon as that
        // activity starts.
        appOpenManager = new AppOpenManager(this);
        // Push messages (parse.CustomReciever) report through Parse, which must be set up first.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getPackageName())
                .server(BackendConfig.url("https://api.parse.com/1/"))
                .build());
    }

    public static synchronized Controller getInstance() {
        return instance;
    }

    /**
     * Keeps one tracker per id, created on first request. The method is synchronized so two
     * threads cannot create two trackers for the same id.
     */
    public synchronized Tracker getTracker(TrackerId trackerId) {
        if (!trackers.containsKey(trackerId)) {
            trackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(trackerId.name()));
        }
        return trackers.get(trackerId);
    }

    public RequestQueue getRequestQueue() {
        // Built once, lazily. HurlStack hands each request's URL to BackendConfig.url just before
        // connecting, so the property is read per request.
        if (requestQueue == null) {
            // Every request goes where BackendConfig points it.
            requestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(BackendConfig::url));
        }
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            // Without a sizeOf override, LruCache counts entries, so at most 20 bitmaps are kept
            // whatever their size. Images are fetched through the same queue, and so also go where
            // BackendConfig points.
            final LruCache<String, Bitmap> cache = new LruCache<>(20);
            imageLoader = new ImageLoader(getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }

    /**
     * True only the first time it is asked on this installation.
     */
    public boolean isFirstTime() {
        SharedPreferences preferences = getSharedPreferences(TAG, MODE_PRIVATE);
        // apply() writes in the background but updates the in-memory preferences at once, so a
        // second call in the same process already returns false.
        boolean firstTime = preferences.getBoolean("firstTime", true);
        if (firstTime) {
            preferences.edit().putBoolean("firstTime", false).apply();
        }
        return firstTime;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so every request carries a tag it can be
        // cancelled by.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, TAG);
    }
}
