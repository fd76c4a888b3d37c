/*
 * Receives each combined altitude from computeAverage, including zero.
 */
package app.altitude.callback;

public interface AltitudeListener {
	public void onAltitude(float alt);
}
