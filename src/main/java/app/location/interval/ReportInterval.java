/*
 * Five report intervals, rising from 0 at FASTEST to 300 at BATTERY_SAVE.
 */
package app.location.interval;

public enum ReportInterval {
    FASTEST(0),
    FAST(30),
    NORMAL(60),
    SLOW(120),
    BATTERY_SAVE(300);

    public int value;

    ReportInterval(int value) {
        this.value = value;
    }
}
