/*
 * Level whose value GpsTracker passes to its GpsAltitudeTracker at construction.
 */
package app.location.interval;

public enum FilterLevel {
    FASTEST(0),
    FAST(2),
    NORMAL(4),
    SLOW(10),
    BATTERY_SAVE(20);

    public int value;

    FilterLevel(int value) {
        this.value = value;
    }
}
