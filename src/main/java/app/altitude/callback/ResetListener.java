/*
 * A single callback without arguments for a reset notification.
 */
package app.altitude.callback;

public interface ResetListener {
	public void onReset();
}
