/*
 * Loads and shows a single app-open ad and reuses a loaded ad for up to four hours. It registers
 * for the lifecycle callbacks of every activity in the application to track the activity in front,
 * which showAd uses as the host. It also observes the process lifecycle, where onStart only logs.
 * An AdsActivity drives the showing: onAdActivityCreated marks that an ad is awaited and tries to
 * show one at once; if none is ready, showAd starts a load and the load callback shows the ad when
 * it arrives. Once an ad has shown, shouldShowAd stays false in this class, so neither path shows
 * another.
 */
package com.branerix.photoeditor;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Static, so its value is shared across instances. It is set when an ad appears and cleared on
     * dismissal.
     */
    private static boolean isShowingAd = false;

    private final Controller application;
    private AppOpenAd appOpenAd = null;
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private Activity currentActivity;
    private AdsActivity adsActivity;

    /**
     * Wall-clock milliseconds of the last successful load; 0 until then.
     */
    private long loadTime = 0;
    private boolean shouldShowAd = true;
    private boolean waitingForAd = false;

    public AppOpenManager(Controller myApplication) {
        this.application = myApplication;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    /**
     * Builds an ad request.
     */
    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Utility method to check if ad was loaded less than n hours ago.
     */
    private boolean isLoadedWithin(long numHours) {
        // Example: an ad loaded 3 h 59 min ago with numHours 4 gives 14,340,000 < 14,400,000 ms,
        // so it still counts as fresh.
        long dateDifference = (new Date()).getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (dateDifference < (numMilliSecondsPerHour * numHours));
    }


    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The host activity is updated on both start and resume, and onActivityDestroyed clears it
        // only when the destroyed activity is the one held.
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        this.currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (this.currentActivity == activity) {
            this.currentActivity = null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.d("AppOpenManager", "onStart");
    }


    /**
     * Request an ad
     */
    public void loadAd() {
        // A fresh ad that is already loaded ends the call. A load still in progress does not, so
        // each call made during loading starts another request.
        if (isAdAvailable()) {
            return;
        }

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                loadTime = (new Date()).getTime();

                // The ad is shown on arrival only while an AdsActivity is waiting and no ad has
                // been shown yet.
                if (shouldShowAd && waitingForAd) {
                    showAd();
                }
            }

            // A failed load changes nothing, so waitingForAd stays true until a later load
            // succeeds.
            @Override
            public void onAdFailedToLoad(final LoadAdError loadAdError) {
            }
        };
        AdRequest request = buildAdRequest();
        AppOpenAd.load(
                this.application, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", request,
                1, loadCallback);
    }

    /**
     * Check if ad exists and can be shown.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && isLoadedWithin(4);
    }

    public void onAdActivityCreated(AdsActivity ads) {
        // The flag is set before showAd so that, if no ad is ready, the load callback started
        // inside showAd will show the ad when it arrives.
        waitingForAd = true;
        this.adsActivity = ads;
        if (shouldShowAd && true) {
            showAd();
        }
    }

    /**
     * Shows the ad if one is not already showing.
     */
    public void showAd() {
        // If the app open ad is already showing, do not show the ad again.
        if (isShowingAd || !isAdAvailable()) {
            Log.d("AppOpenManager", "Can not show ad.");
            // A missing ad or one older than four hours leads to a new request here.
            loadAd();
            return;
        }
        Log.d("AppOpenManager", "Will show ad.");
        FullScreenContentCallback fullScreenContentCallback =
                new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Dropping the shown ad makes isAdAvailable false, so the next showAd call
                        // loads a fresh one.
                        appOpenAd = null;
                        isShowingAd = false;
                        if (adsActivity != null) {
                            adsActivity.onAdDismissed();
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Nothing in this class sets shouldShowAd back to true.
                        isShowingAd = true;
                        shouldShowAd = false;
                        waitingForAd = false;
                        if (adsActivity != null) {
                            adsActivity.onAdShown();
                        }
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        if (adsActivity != null) {
                            adsActivity.onAdFailedToShow();
                        }
                    }
                };
        // The ad is shown over the activity most recently started or resumed.
        appOpenAd.show(this.currentActivity);
        appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
    }
}
