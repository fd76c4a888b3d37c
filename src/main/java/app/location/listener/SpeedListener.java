package app.location.listener;

/**
 * Callbacks for distance and speed figures; AverageFilter drives the average, minimum and maximum
 * ones.
 */
public interface SpeedListener {
	void onDistance(double distance);
	void onDistanceUpdated(double distance, boolean trusted);
	void onSpeed(float speed);
	void onAltitudeChanged(float altitude);
	void onHighestAltitude(float altitude);
	void onLowestAltitude(float altitude);
}
