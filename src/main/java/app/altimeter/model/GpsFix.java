package app.altimeter.model;

/**
 * A position fix from the NMEA stream or from a Location, with the dilution of precision (0 for a
 * Location) and the altitude in metres.
 */
public class GpsFix {

    public double latitude;
    public double longitude;
    public double dilution;
    public float altitude;
    public long time;

    /**
     * satellites is accepted but not stored, and time stays 0 until it is set directly.
     */
    public GpsFix(double latitude, double longitude, double dilution, int satellites, float altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.dilution = dilution;
        this.altitude = altitude;
    }
}
