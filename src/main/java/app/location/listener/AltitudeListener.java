/*
 * Single callback that delivers an altitude as a double value.
 */
package app.location.listener;

public interface AltitudeListener {
	void onAltitude(double altitude);
}
