// Stand-in for the Google Mobile Ads listener (AdListener). No ad ever loads here, so no callback is
// ever made.
package com.google.android.gms.ads;

public class AdListener {
    /** The ad was closed. */
    public void onAdClosed() {
    }
}
