// Stand-in for the Google Mobile Ads InitializationStatus. It lists no adapters: there are none here.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
