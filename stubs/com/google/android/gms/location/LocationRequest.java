// Stand-in for Google Play services' LocationRequest (play-services-location): called members only.
package com.google.android.gms.location;

public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    private long interval = 3600000, fastestInterval = 600000;
    private int priority = PRIORITY_BALANCED_POWER_ACCURACY;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) { interval = millis; return this; }
    public long getInterval() { return interval; }
    public LocationRequest setFastestInterval(long millis) { fastestInterval = millis; return this; }
    public long getFastestInterval() { return fastestInterval; }
    public LocationRequest setPriority(int priority) { this.priority = priority; return this; }
    public int getPriority() { return priority; }

    /** The platform provider that serves this priority. */
    String provider() {
        // Unlike the fused provider, one platform source: gps for high accuracy, else network.
        return priority == PRIORITY_HIGH_ACCURACY ? "gps" : "network";
    }
}
