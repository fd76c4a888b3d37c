package app.model;

/**
 * A map marker with a title, position, time and icon id.
 */
public class CalorieRecord {

    public String title;
    public float longitude;
    public float latitude;
    public long time;
    public int icon;

    /**
     * longitude comes before latitude here, so argument order matters.
     */
    public CalorieRecord(String title, float longitude, float latitude, long time, int icon) {
        this.title = title;
        this.longitude = longitude;
        this.latitude = latitude;
        this.time = time;
        this.icon = icon;
    }
}
