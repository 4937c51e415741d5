/*
 * Holds at most one interstitial ad and loads it asynchronously with the unit id in
 * ChapterView.interstitialID. loadAd fills the field from the load callback, or sets it to null on
 * failure. getInterstitialAd returns whatever has arrived so far, so callers must check for null.
 * clearInterstitialAd and showAd drop the ad after use, so a shown ad is not handed out again.
 */
package com.solbetor.sschandnotes;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdmobAdsInit {
    /**
     * Null until a load succeeds, and null again after a failed load or a clear.
     */
    private InterstitialAd mInterstitialAd;
    public void loadAd(Activity activity){
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, ChapterView.interstitialID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd; // Поле mInterstitialAd теперь содержит объект InterstitialAd
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null; // Поле mInterstitialAd теперь содержит значение null
            }
        });
    }

    // Метод для получения mInterstitialAd
    public InterstitialAd getInterstitialAd() {
        return mInterstitialAd;
    }

    // Метод для очистки mInterstitialAd (установка значения null)
    public void clearInterstitialAd() {
        mInterstitialAd = null;
    }

    /**
     * Shows the current ad and forgets it; with none loaded, it starts a load and shows nothing on
     * this call.
     */
    public void showAd(Activity activity) {
        if (mInterstitialAd != null) {
            mInterstitialAd.show(activity);
            mInterstitialAd = null;
        } else {
            loadAd(activity); // Если реклама не загружена, загрузите ее
        }
    }

}
