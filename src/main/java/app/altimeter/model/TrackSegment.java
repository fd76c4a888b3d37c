package app.altimeter.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * One step of a recorded track: altitude, cumulative distance, speed, end point, its time and the
 * time since the previous step.
 */
public class TrackSegment {

    public float distance;
    public float altitude;
    public float speed;
    public LatLng position;
    public long timestamp;
    public long timeDelta;

    /**
     * Altitude comes before distance here, unlike the field order; swapping the two floats
     * compiles but mixes the values.
     */
    public TrackSegment(float altitude, float distance, float speed, LatLng position, long timestamp, long timeDelta) {
        this.altitude = altitude;
        this.distance = distance;
        this.speed = speed;
        this.position = position;
        this.timestamp = timestamp;
        this.timeDelta = timeDelta;
    }
}
