package app.model;

/**
 * A session's speeds, pace and burned calories (a row of the tracker_data table).
 */
public class CalorieRecord {

    /**
     * Fields are public and set only by the constructor here. Nothing checks their ranges, so
     * negative speeds or calories pass through as given.
     */
    public String sessionId;
    public float averageSpeed;
    public float maxSpeed;
    public long pace;
    public int calories;

    /**
     * averageSpeed comes before maxSpeed here, so argument order matters.
     */
    public CalorieRecord(String sessionId, float averageSpeed, float maxSpeed, long pace, int calories) {
        this.sessionId = sessionId;
        this.averageSpeed = averageSpeed;
        this.maxSpeed = maxSpeed;
        this.pace = pace;
        this.calories = calories;
    }
}
