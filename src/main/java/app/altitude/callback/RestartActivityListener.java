package app.altitude.callback;

/**
 * Callback pair fired when the user starts a new activity or continues the current one.
 */
public interface RestartActivityListener {
	/**
	 * Continue keeps the current activity; the other call starts a new one.
	 */
	public void onContinueConfirmed();
	public void onNewActivityConfirmed();
}
