// Stand-in for Google Play services' SettingsApi (play-services-location). With no Play services app to
// offer a settings dialog, the answer is SUCCESS when a provider that serves the requests is on, and
// SETTINGS_CHANGE_UNAVAILABLE otherwise.
package com.google.android.gms.location;

import android.content.Context;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class SettingsApi {
    static final int SETTINGS_CHANGE_UNAVAILABLE = 8502;

    SettingsApi() {
    }

    public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
        LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        boolean ok = true;
        for (LocationRequest r : request.requests) {
            ok &= manager.isProviderEnabled(r.provider());
        }
        return new PendingResult<>(new LocationSettingsResult(new Status(ok ? 0 : SETTINGS_CHANGE_UNAVAILABLE)));
    }
}
