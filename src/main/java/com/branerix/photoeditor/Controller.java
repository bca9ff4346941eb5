package com.branerix.photoeditor;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.branerix.photoeditor.frameapihitter.KeyValue;
import com.branerix.photoeditor.stickerapihhitter.StickerItem;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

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
    public AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appOpenManager = new AppOpenManager(this);
    }

    public static synchronized Controller getInstance() {
        return instance;
    }

    public synchronized Tracker getTracker(TrackerId trackerId) {
        if (!trackers.containsKey(trackerId)) {
            trackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(trackerId.name()));
        }
        return trackers.get(trackerId);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        addToRequestQueue(req, TAG);
    }
}
