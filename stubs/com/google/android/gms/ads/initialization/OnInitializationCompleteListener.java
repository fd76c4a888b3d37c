// Stand-in for the Google Mobile Ads OnInitializationCompleteListener.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    /** Initialisation has completed. */
    void onInitializationComplete(InitializationStatus status);
}
