/*
 * GpsTracker reports an altitude fix, a 12 s timeout, fallback summaries and every raw location.
 */
package app.location.listener;

import android.location.Location;

import app.altimeter.model.GpsFix;

public interface TrackingListener {
	void onFixAcquired();
	void onTimeout();
	void onSummary(GpsFix fix);
	void onLocation(Location location);
}
