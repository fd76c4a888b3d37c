// Stand-in for the Google Maps SDK (Play services), which these machines lack: called members only.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
