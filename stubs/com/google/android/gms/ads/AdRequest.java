// Stand-in for the Google Mobile Ads request (AdRequest and its Builder). It carries nothing: no ad is
// ever fetched.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /** Builds the request. */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
