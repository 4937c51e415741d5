/*
 * Stand-in for the Google Mobile Ads SDK (an ad service): no network; a load with an ad unit id
 * succeeds, one without fails, and every answer is posted to the main thread.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }

    /** The rule of every load here: null when the ad unit id names one, else the error. */
    public static LoadAdError forAdUnit(String adUnitId) {
        return adUnitId == null || adUnitId.isEmpty() ? new LoadAdError("The ad unit id is empty") : null;
    }
}
