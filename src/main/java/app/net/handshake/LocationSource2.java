package app.net.handshake;

import android.location.LocationManager;

/**
 * The location manager the NMEA sentences come from.
 */
public class LocationSource2 {

    public LocationManager locationManager;

    public LocationSource2(LocationManager locationManager) {
        this.locationManager = locationManager;
    }
}
