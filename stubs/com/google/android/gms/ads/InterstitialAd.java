// Stand-in for the Google Mobile Ads interstitial (InterstitialAd). No ad ever loads: isLoaded() answers
// false, so every ad gate opens its screen at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    /** Sets the ad unit id. */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Sets the listener told of the ad's events. */
    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Whether an ad has loaded: never, here. */
    public boolean isLoaded() {
        return false;
    }

    /** Loads an ad for the request: none ever arrives. */
    public void loadAd(AdRequest request) {
    }

    /** Shows the loaded ad: there is none. */
    public void show() {
    }
}
