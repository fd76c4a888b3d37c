/*
 * Sets up the history map once Google Maps delivers it. It stores the map on the owning activity
 * and sets the normal map type. When location permission is granted, it also turns on the
 * my-location layer, zoom controls, the compass and gestures. After the map loads, it zooms to the
 * first point of the selected history record at level 18 and has the activity draw that record's
 * route. That route is read from a static selectedRecord on the tracking history screen, so the
 * record must be set before the map loads.
 */
package app.tracking.map;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.miritra.mobilecaller.locationtracker.navigation.free.loc_tracker.HistoryMapActivity;
import com.miritra.mobilecaller.locationtracker.navigation.free.loc_tracker.TrackingHistoryActivity;

public class HistoryMapReadyCallback implements OnMapReadyCallback {

    public final HistoryMapActivity historyActivity;

    public HistoryMapReadyCallback(HistoryMapActivity activity) {
        this.historyActivity = activity;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The map is stored first because the load callback and drawRoute both reach it through
        // the activity.
        this.historyActivity.map = googleMap;
        this.historyActivity.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Either permission, fine or coarse location, is enough; with neither the map gets no
        // controls and no route.
        if (ContextCompat.checkSelfPermission(this.historyActivity, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(historyActivity, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            this.historyActivity.map.setMyLocationEnabled(true);
            this.historyActivity.map.getUiSettings().setZoomControlsEnabled(true);
            this.historyActivity.map.getUiSettings().setAllGesturesEnabled(true);
            this.historyActivity.map.getUiSettings().setCompassEnabled(true);
            this.historyActivity.map.getUiSettings().setRotateGesturesEnabled(true);

            this.historyActivity.map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

                @Override
                public void onMapLoaded() {
                    try {
                        historyActivity.map.getMyLocation();
                        // The size check keeps get(0) from failing on an empty route, and
                        // drawRoute is still called in that case.
                        if (TrackingHistoryActivity.selectedRecord.route.size() > 0) {
                            historyActivity.map.animateCamera(CameraUpdateFactory.newLatLngZoom(TrackingHistoryActivity.selectedRecord.route.get(0), 18.0F));
                        }
                        historyActivity.drawRoute(TrackingHistoryActivity.selectedRecord.route);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        }
    }
}
