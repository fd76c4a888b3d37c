package app.altimeter.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * A track point kept as a waypoint.
 */
public class Waypoint {

    public LatLng location;

    /**
     * Only the location is kept; time and accuracy are dropped.
     */
    public Waypoint(LatLng location, long time, float accuracy) {
        this.location = location;
    }
}
