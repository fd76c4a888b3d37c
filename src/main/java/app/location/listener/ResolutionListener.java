/*
 * GpsTracker calls onStarted after registering updates and onResolution with a settings status.
 */
package app.location.listener;

import com.google.android.gms.common.api.Status;

public interface ResolutionListener {
	void onStarted();
	void onResolution(Status status);
}
