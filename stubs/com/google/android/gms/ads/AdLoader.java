// Stand-in for the Google Mobile Ads native ad loader (AdLoader and its Builder). No ad ever arrives,
// so its listener is never called.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private AdLoader() {
    }

    /** Loads an ad for the request: none ever arrives. */
    public void loadAd(AdRequest request) {
    }

    public static class Builder {
        public Builder(Context context, String adUnitId) {
        }

        /** Sets the listener told when a native ad arrives. */
        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            return this;
        }

        /** Builds the loader. */
        public AdLoader build() {
            return new AdLoader();
        }
    }
}
