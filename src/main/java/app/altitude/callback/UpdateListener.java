/*
 * A single callback without arguments that signals an update.
 */
package app.altitude.callback;

public interface UpdateListener {
	public void onUpdate();
}
