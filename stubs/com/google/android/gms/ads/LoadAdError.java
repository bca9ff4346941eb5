// Stand-in for Google Mobile Ads' LoadAdError (play-services-ads is not served): the error every stand-in load reports.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** Error code 3, "no fill": no ad is ever served here. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError() {
        super(ERROR_CODE_NO_FILL, "No ad to show (ads are not served in this build).");
    }
}
