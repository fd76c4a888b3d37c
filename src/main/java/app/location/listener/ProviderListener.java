/*
 * GpsTracker calls these when the GPS or network provider is switched on or off.
 */
package app.location.listener;

public interface ProviderListener {
	void onNetworkEnabled();
	void onNetworkDisabled();
	void onGpsEnabled();
	void onGpsDisabled();
}
