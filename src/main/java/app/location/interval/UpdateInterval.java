/*
 * Seconds between reverse-geocode lookups; 0 lets GpsTracker try on every location.
 */
package app.location.interval;

public enum UpdateInterval {
    EVERY_LOCATION_CHANGE(0),
    EVERY_MINUTE(60),
    EVERY_TEN_MINUTES(600),
    BATTERY_SAVE(3600);

    public int seconds;

    UpdateInterval(int seconds) {
        this.seconds = seconds;
    }
}
