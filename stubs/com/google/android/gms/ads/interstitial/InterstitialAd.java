/*
 * Stand-in for the Google Mobile Ads SDK (an ad service): no network; a load with an ad unit id
 * succeeds, one without fails, and every answer is posted to the main thread.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/** Shown, it is closed at once; an ad shows only once. */
public class InterstitialAd {
    private FullScreenContentCallback callback;
    private boolean shown;

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback loadCallback) {
        LoadAdError error = LoadAdError.forAdUnit(adUnitId);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                loadCallback.onAdFailedToLoad(error);
            } else {
                loadCallback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        boolean again = shown;
        shown = true;
        FullScreenContentCallback answer = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (answer == null) {
                return;
            }
            if (again) {
                answer.onAdFailedToShowFullScreenContent(new AdError("The ad has already been shown"));
            } else {
                answer.onAdDismissedFullScreenContent();
            }
        });
    }
}
