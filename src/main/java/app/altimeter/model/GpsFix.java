package app.altimeter.model;

/**
 * A position fix from the NMEA stream or from a Location. As its callers fill it, altitude holds
 * the dilution of precision (0 for a Location) and speed the altitude in metres.
 */
public class GpsFix {

    public double latitude;
    public double longitude;
    public double altitude;
    public float speed;
    public long time;

    public GpsFix(double latitude, double longitude, double altitude, int satellites, float speed) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.speed = speed;
    }
}
