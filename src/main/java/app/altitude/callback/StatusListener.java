package app.altitude.callback;

/**
 * Told when the altitude views of the main screen are ready, so the chart page can be set up.
 */
public interface StatusListener {
	/**
	 * Chart setup should wait for this call.
	 */
	public void onChartPageReady();
}
