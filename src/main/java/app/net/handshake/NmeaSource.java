package app.net.handshake;

import android.location.LocationManager;

/**
 * The location manager the NMEA sentences come from.
 */
public class NmeaSource {

    public LocationManager locationManager;

    /**
     * The location manager is stored as given, with no null check.
     */
    public NmeaSource(LocationManager locationManager) {
        this.locationManager = locationManager;
    }
}
