/*
 * Seconds between location updates; GpsTracker requests NORMAL (5) as 5000 ms.
 */
package app.location.interval;

public enum SmoothingLevel {
    FASTEST(0),
    FAST(2),
    NORMAL(5),
    SLOW(10),
    BATTERY_SAVE(20);

    public int value;

    SmoothingLevel(int value) {
        this.value = value;
    }
}
