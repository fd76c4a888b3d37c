package app.altitude;

import android.media.AudioManager;
import android.media.ToneGenerator;

import app.altimeter.tracking.TrackRecorder;

import com.google.android.gms.maps.model.LatLng;

/**
 * Plays a short beep when a time or distance interval is crossed; alertThreshold holds the last
 * crossed boundary in milliseconds.
 */
public class AlertTone {
	public static enum AlertMode {DISTANCE, TIME};
	public ToneGenerator toneGenerator;
	public boolean enabled;
	public AlertMode mode;
	public long lastAlertTime;
	public int interval;
	public long alertThreshold;
	
	public int distanceStep;

	public static AlertTone instance;
	public static AlertTone getInstance() {
		if (instance == null) instance = new AlertTone();
	    return instance;
	}
	
	public void onRouteChanged(TrackRecorder trackRecorder) {
		if (trackRecorder.segments.size()>0) {
			LatLng lastLatLng = trackRecorder.segments.getLast().position;
		}
		
		long elapsedDist = AltitudeTracker.getInstance().elapsed;
		
		// Zeroing both lets the next interval boundary fire again after the route changes.
		lastAlertTime = 0;
		alertThreshold = 0;
	}
	
	public final void playTone() {
		try {
			// A new generator is built per tone at full volume on the music stream, after the last
			// one is released; any failure is only printed.
			if (toneGenerator != null) toneGenerator.release();
			toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
			toneGenerator.startTone(ToneGenerator.TONE_CDMA_EMERGENCY_RINGBACK, 250);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
