/*
 * Receives elapsed milliseconds on each tick, and zero on reset.
 */
package app.altitude.callback;

public interface TimeListener {
	public void onTime(long elapsed) ;
}
