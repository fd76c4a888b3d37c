package app.model;

/**
 * One altitude reading of a session (a row of the altimeter table): time, session id, position,
 * altitude and a pause flag.
 */
public class Session {

    public String sessionId;

    public int altitude;
    public long timestamp;
    public double longitude;
    public double latitude;
    public boolean active;

    /**
     * Takes timestamp first. The other constructor takes an id first and timestamp third, so
     * callers must match the overload by position.
     */
    public Session(long timestamp, String sessionId, double latitude, double longitude, int altitude, boolean isActive) {
        this.timestamp = timestamp;
        this.sessionId = sessionId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.active = isActive;
    }

    /**
     * The id argument is not stored on any field.
     */
    public Session(long id, String sessionId, long timestamp, double latitude, double longitude, int altitude, boolean isActive) {
        this.sessionId = sessionId;
        this.timestamp = timestamp;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.active = isActive;
    }

    public boolean isActive() {
        return this.active;
    }
}
