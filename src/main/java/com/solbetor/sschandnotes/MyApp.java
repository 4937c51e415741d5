/*
 * Starts the Google Mobile Ads SDK when the application is created, ahead of the interstitial
 * loads made by AdmobAdsInit.
 */
package com.solbetor.sschandnotes;

import android.app.Application;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Initialization runs asynchronously, and the completion callback is empty, so nothing
        // waits for it to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {

            }
        });
    }
}
