package app.net.handshake;

/**
 * The latest fix read from NMEA sentences: UTC time in ms, position in degrees, altitude in
 * metres and the horizontal dilution of precision as accuracy.
 */
public class GpsData {

    /**
     * Every field stays at zero until NmeaParser reads a GGA sentence that has a fix.
     */
    public long time;
    public double latitude;
    public double longitude;
    public double altitude;
    public int satellites;
    public double accuracy;
}
