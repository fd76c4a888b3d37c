/*
 * Callbacks for segment progress, a finished segment and changes in distance, each passed to
 * implementers.
 */
package app.location.listener;

import app.altitude.record.AltitudeSample;
import app.altitude.record.MarkerRecord;

public interface SegmentListener {
	void onSegmentUpdate(MarkerRecord segment);
	void onSegmentFinished(AltitudeSample segment);
	void onDistanceChanged(float distance);
}
