package app.altitude.callback;

/**
 * Callbacks for the chart, data and analog pages being added to the pager, and for all pages ready.
 */
public interface TrackerCallback {
	public void onAnalogPageReady();

	public void onChartPageAdded();

	public void onPagesReady();

	public void onDataPageReady();
}
