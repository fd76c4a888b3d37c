package app.altitude.callback;

/**
 * Callback pair for pausing and resuming with the host.
 */
public interface LifecycleListener {
	public void onPause2();

	public void onResume2();
}
