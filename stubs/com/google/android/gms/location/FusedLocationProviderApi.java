// Stand-in for Google Play services' FusedLocationApi (play-services-location), backed by
// android.location.LocationManager: the request's priority picks the GPS or network provider.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class FusedLocationProviderApi {
    private final Map<LocationListener, android.location.LocationListener> registered = new HashMap<>();

    FusedLocationProviderApi() {
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
        LocationManager manager = manager(client);
        android.location.LocationListener platform = listener::onLocationChanged;
        removeLocationUpdates(client, listener);
        registered.put(listener, platform);
        manager.requestLocationUpdates(request.provider(), request.getInterval(), 0, platform, Looper.getMainLooper());
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        android.location.LocationListener platform = registered.remove(listener);
        if (platform != null) {
            manager(client).removeUpdates(platform);
        }
    }

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
