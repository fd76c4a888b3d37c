/*
 * Five delay levels, rising from 0 at FASTEST to 300 at BATTERY_SAVE.
 */
package app.location.interval;

public enum DelayLevel {
    FASTEST(0),
    FAST(5),
    NORMAL(30),
    SLOW(60),
    BATTERY_SAVE(300);

    public int value;

    DelayLevel(int value) {
        this.value = value;
    }
}
