package app.altitude.callback;

/**
 * Callbacks for a tracker being cleared, stopped, started or recorded.
 */
public interface TrackerCallback {
	public void onCleared();

	public void onStopped();

	public void onStarted2();

	public void onRecorded();
}
