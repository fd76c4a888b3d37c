/*
 * A marker interface that declares no methods and requires no behavior.
 */
package app.altitude.callback;

public interface TrackerMarkerListener {
}
