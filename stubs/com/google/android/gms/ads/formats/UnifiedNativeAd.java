// Stand-in for the Google Mobile Ads native ad (UnifiedNativeAd). No native ad ever arrives here.
package com.google.android.gms.ads.formats;

public class UnifiedNativeAd {
    /** Told when a native ad has loaded. */
    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
