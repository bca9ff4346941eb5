// Stand-in for Google Mobile Ads' AdListener (play-services-ads is not served). Both the old (int) and the new
// (LoadAdError) failure callbacks exist, as the app's callers use both.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
        onAdFailedToLoad(error.getCode());
    }

    public void onAdClosed() {
    }

    public void onAdOpened() {
    }
}
