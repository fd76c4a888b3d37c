package app.location.listener;

import app.altimeter.model.AltitudeSample;
import app.altimeter.model.MarkerRecord;

/**
 * Callbacks for segment progress, segment completion and distance changes.
 */
public interface SegmentListener {
	void onSegmentUpdate(MarkerRecord segment);
	void onSegmentFinished(AltitudeSample segment);
	void onDistanceChanged(float distance);
}
