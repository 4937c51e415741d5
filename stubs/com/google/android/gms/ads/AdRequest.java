/*
 * Stand-in for the Google Mobile Ads SDK (an ad service): no network; a load with an ad unit id
 * succeeds, one without fails, and every answer is posted to the main thread.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
