package app.altimeter.model;

/**
 * Elevation answered by the web service for a position.
 */
public class ElevationResult {

    public double elevation;

    /**
     * Latitude and longitude are accepted but only elevation is kept.
     */
    public ElevationResult(double elevation, double latitude, double longitude) {
        this.elevation = elevation;
    }
}
