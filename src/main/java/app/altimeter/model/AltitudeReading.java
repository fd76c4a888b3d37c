package app.altimeter.model;

/**
 * One reading (a speed, in the callers) with the time it was taken.
 */
public class AltitudeReading {

    public float value;
    public long time;

    /**
     * Both fields are public and stored exactly as given.
     */
    public AltitudeReading(float value, long time) {
        this.value = value;
        this.time = time;
    }
}
