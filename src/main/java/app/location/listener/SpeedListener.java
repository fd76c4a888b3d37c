package app.location.listener;

/**
 * Callbacks for altitude figures: GPS, network and device altitudes; AverageFilter drives the
 * averaged, lowest and highest ones.
 */
public interface SpeedListener {
	void onNetworkAltitude(double altitude);
	void onDeviceAltitude(double altitude, boolean trusted);
	void onGpsAltitude(float altitude);
	void onAltitudeChanged(float altitude);
	void onHighestAltitude(float altitude);
	void onLowestAltitude(float altitude);
}
