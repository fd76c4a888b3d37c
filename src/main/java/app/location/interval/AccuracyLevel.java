/*
 * Seconds between GPS altitude points; GpsTracker gives SLOW (30) a 30000 ms gap.
 */
package app.location.interval;

public enum AccuracyLevel {
    FASTEST(0),
    FAST(5),
    NORMAL(10),
    SLOW(30),
    BATTERY_SAVE(60);

    public int value;

    AccuracyLevel(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
