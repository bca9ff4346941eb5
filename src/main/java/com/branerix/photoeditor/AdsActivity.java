/*
 * Waits up to three seconds for the app-open ad manager to show an ad, then moves on to the home
 * screen. Three routes lead home: the timeout when no ad has been reported shown, a dismissed ad,
 * and an ad that failed to show. openHome() lets only the first of them act.
 */
package com.branerix.photoeditor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows the app-open ad through AppOpenManager, then opens the home screen. When no ad is shown within the wait, the
 * home screen opens all the same.
 */
public class AdsActivity extends Activity {
    private static final long AD_WAIT_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean adShowing;
    private boolean homeOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once an ad has been reported shown, the timeout leaves it on screen, and the
                // dismiss callback opens home instead.
                if (!adShowing) {
                    openHome();
                }
            }
        }, AD_WAIT_MS);
        ((Controller) getApplication()).appOpenManager.onAdActivityCreated(this);
    }

    public void onAdShown() {
        adShowing = true;
    }

    public void onAdDismissed() {
        openHome();
    }

    public void onAdFailedToShow() {
        openHome();
    }

    private void openHome() {
        // Guards against a second start when callbacks arrive after the timeout or after each
        // other.
        if (homeOpened) {
            return;
        }
        homeOpened = true;
        // Removing all callbacks cancels the pending timeout.
        handler.removeCallbacksAndMessages(null);
        startActivity(new Intent(this, MainActivityFragment.class));
        finish();
    }
}
