package app.altimeter.tracking;

import java.util.TimerTask;

/**
 * Fires onTimeout on the tracking listener when no location with altitude
 * arrived before the timer ran out.
 */
public class TimeoutTask extends TimerTask {
	/**
	 * The owning tracker, whose trackingListener is called when the timer fires.
	 */
	public final GpsTracker tracker;

	public TimeoutTask(GpsTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public void run() {
		this.tracker.trackingListener.onTimeout();
	}
}
