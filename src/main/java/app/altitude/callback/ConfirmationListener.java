package app.altitude.callback;

/**
 * Callback pair for the yes and no answers of a confirmation.
 */
public interface ConfirmationListener {
	/**
	 * Called when the user answers no.
	 */
	public void onDeclined();

	public void onStopConfirmed();
}
