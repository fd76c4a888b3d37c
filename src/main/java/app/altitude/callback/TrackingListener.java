package app.altitude.callback;

/**
 * Callback pair fired when tracking starts and when it stops.
 */
public interface TrackingListener {
	public void onStart2();
	public void onStop2();
}
