/*
 * Stand-in for the Google Mobile Ads SDK (an ad service): no network; a load with an ad unit id
 * succeeds, one without fails, and every answer is posted to the main thread.
 */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "AdError: " + message;
    }
}
