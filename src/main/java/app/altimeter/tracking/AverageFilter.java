/*
 * Averages three altitude fields of a TrackingSample, skipping sentinel values, and writes the
 * mean to sample.latitude. It also keeps running low and high marks in the sample and notifies the
 * SpeedListener of each. GpsTracker calls apply right after storing a GPS altitude in
 * sample.longitude.
 */
package app.altimeter.tracking;

import app.location.listener.SpeedListener;
import app.track.data.TrackingSample;

public class AverageFilter {
	public SpeedListener listener;

	public AverageFilter(SpeedListener listener) {
		this.listener = listener;
	}

	public void apply(TrackingSample sample) {
		float min = sample.minSpeed;
		float avg = sample.longitude;
		float max = sample.maxSpeed;
		float curAvg = sample.averageSpeed;
		float curMax = sample.accuracy;
		float val = 0;
		int count = 0;

		// -9999, -9998 and -9997 are sentinel values that are left out of the average
		if (min != -9999.0F && min != -9998.0F && min != -9997.0F) {
			val += min;
			count++;
		}
		if (avg != -9999.0F && avg != -9998.0F && avg != -9997.0F) {
			val += avg;
			count++;
		}

		if (max != -9999.0F && max != -9998.0F && max != -9997.0F) {
			val += max;
			count++;
		}

		// Float division: minSpeed 100, longitude -9999 and maxSpeed 110 give (100 + 110) / 2 =
		// 105. If all three are sentinels the result is -9999, which is still passed to
		// onAltitudeChanged.
		if (count > 0) {
			val = val / (count * 1f);
		} else {
			val = -9999.0F;
		}

		sample.latitude = val;

		// Only -9999 counts as the unset mark for the stored low and high values.
		if (val != -9999.0F
				&& (curAvg == -9999.0F || val < curAvg)) {
			sample.averageSpeed = val;
			listener.onLowestAltitude(val);
		}

		if (val != -9999.0F
				&& (curMax == -9999.0F || val > curMax)) {
			sample.accuracy = val;
			listener.onHighestAltitude(val);
		}

		listener.onAltitudeChanged(val);
	}

}
