/*
 * Runs the recording clock and turns the stored readings into an altitude series. setRecording
 * starts or resumes the clock and a Handler loop that calls tick once a second. tick reports
 * elapsed time, plays time-based alert tones and, on request or every 60 seconds, calls
 * computeAverage. computeAverage prepends the combined average to altitudes, shifts label ids and
 * notifies listeners. pause stops the loop, and reset clears the state and detaches the samples
 * listener.
 */
package app.altitude;

import android.os.Handler;

import app.altitude.callback.AltitudeListener;
import app.altitude.callback.SamplesListener;
import app.altitude.callback.TimeListener;

import app.model.Label;
import app.model.TimedFloat;
import app.model.TimedReading;
import app.model.TimedValue;

import app.ui.SettingsStore;

import java.util.ArrayList;
import java.util.LinkedList;

public class AltitudeTracker  {
	public long startTime;
	public long pausedAt;
	public long lastSampleTime;
	public long elapsed;
	public TimeListener timeListener;
	public Handler tickHandler;
	public Handler sampleHandler;
	public LinkedList<Integer> altitudes = new LinkedList<Integer>();
	public ArrayList<Label>labels = new ArrayList<Label>();
	public AltitudeListener altitudeListener;
	public SamplesListener samplesListener;
	
	/**
	 * setRecording sets this and the next tick clears it, so that tick averages at once instead of
	 * waiting up to 60 seconds.
	 */
	public boolean needsSample;
	
	public static AltitudeTracker instance;
	public static AltitudeTracker getInstance() {
		if (instance == null) instance = new AltitudeTracker();
	    return instance;
	}

	// Averages each source over the recent window (10 minutes or 1 minute) and combines the averages
	public void computeAverage(long time, boolean hasAccuracy) {
		AltitudeSamples samples = AltitudeSamples.getInstance();
		try {
			int sensorCount=0;
			double sensorSum=0;
			double sampleSum=0;
			int sampleCount=0;
			double baroSum=0;
			int baroCount=0;
			int avgCount=0;
			for (TimedFloat sample : samples.sensorReadings) {
				if (time-sample.timestamp<=(hasAccuracy?600000:60000)) {
					sensorSum+=sample.value;
					sensorCount++;
				}
			}
			double sumInterval =0;
			for (TimedValue gps : samples.gpsReadings) {
				if (time-gps.timestamp<=(hasAccuracy?600000:60000)) {
					sampleSum+=gps.value;
					sampleCount++;
				}
			}
			for (TimedReading barometer : samples.barometerReadings) {
				if (time-barometer.timestamp<=(hasAccuracy?600000:60000)) {
					baroSum+=barometer.value;
					baroCount++;
				}
			}
			// Each source with readings in the window adds one equal-weight average, however many
			// readings it has. Example: sensor average 100, GPS 110 and no barometer give
			// sumInterval 210 and avgCount 2.
			if (sensorCount!=0) {
				sumInterval +=sensorSum/(sensorCount*1f);
				avgCount++;
			}
			if (sampleCount!=0) {
				sumInterval +=sampleSum/(sampleCount*1f);
				avgCount++;
			}
			if (baroCount!=0) {
				sumInterval +=baroSum/(baroCount*1f);
				avgCount++;
			}
			if (avgCount!=0) {
				SettingsStore.getInstance().started =true;
			}
			// With no readings avgCount is 0 and 0/0.0 is NaN, which casts to 0. Nothing is then
			// prepended, but altitudeListener still receives 0.
			int sum = (int)(sumInterval/(avgCount*1.0));
			if (avgCount!=0) altitudes.addFirst(sum);
			if (altitudeListener!=null) altitudeListener.onAltitude(sum);
			// Each new altitude goes to the front, so a label's id counts the altitudes added
			// after it, which is its offset from the head.
			if (avgCount!=0 && !labels.isEmpty()) {
				for (int i=0;i<labels.size();i++) {
					labels.set(i, new Label(labels.get(i).id+1, labels.get(i).text));
				}
			}
			try {
				if (sum!=0 && samplesListener!=null) {
					samplesListener.onSamplesChanged(altitudes, labels);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void reset() {
		startTime=0;
		pausedAt=0;
		lastSampleTime=0;
		elapsed=0;
		if (timeListener!= null) timeListener.onTime(elapsed);
		altitudes = new LinkedList<Integer>();
		labels = new ArrayList<Label>();
		samplesListener=null;
		if (sampleHandler!=null) {
			sampleHandler.removeCallbacksAndMessages(null);
			sampleHandler=null;
		}
		if (tickHandler!=null) {
			tickHandler.removeCallbacksAndMessages(null);
			tickHandler=null;
		}
	}

	public void addLabel(String desc) {
		labels.add(new Label(0, desc));
	}
	
	public void setRecording(boolean needsSample) {
		this.needsSample = needsSample;
		long now = System.currentTimeMillis();
		// Calls within 300 ms of startTime change nothing; with startTime 0 the test always
		// passes.
		if (now-startTime>300) {
			if (startTime==0) {
				startTime = now;
			}
			// resuming: shift the start by the time spent paused
			else if (now-(now-pausedAt+startTime)>0) {
				// Example: start at 1000, pause at 5000 and resume at 9000 give startTime 5000, so
				// elapsed resumes at 4000.
				startTime = now-pausedAt+startTime;
				lastSampleTime = now-pausedAt+lastSampleTime;
			}

        	if (tickHandler==null) {
	            // new Handler() binds to the calling thread's Looper, so setRecording needs such a
	            // thread. The runnable reposts itself until pause or reset removes it.
	            tickHandler = new Handler();
				tickHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						tick();
						tickHandler.postDelayed(this, 1000);
					}
				}, 1000);
        	}
		}
	}
	
	protected void tick() {
		long now = System.currentTimeMillis();
        elapsed = now-startTime;
        if (timeListener!= null) timeListener.onTime(elapsed);
		if (AlertTone.getInstance().enabled && AlertTone.getInstance().mode == AlertTone.AlertMode.TIME) {
			long d = elapsed/(AlertTone.getInstance().interval*1000);
			// Rounds elapsed down to a whole interval. Example: interval 30 with elapsed 75000
			// gives 60000, and the tone plays once when that exceeds the stored threshold.
			long l = (int)d*AlertTone.getInstance().interval*1000;
			if (l > AlertTone.getInstance().alertThreshold) {
				AlertTone.getInstance().alertThreshold=l;
				AlertTone.getInstance().playTone();
			}
		}
		boolean shouldUpdateAlt = false;
		if (needsSample) {
			needsSample = false;
			shouldUpdateAlt = true;
			lastSampleTime = now;
		}			
		else if (now-lastSampleTime>=60000) {
			shouldUpdateAlt = true;
			lastSampleTime = now;
		}
		if (shouldUpdateAlt) computeAverage(now, true);
	}

	public void pause() {
		if (tickHandler!=null) {
			tickHandler.removeCallbacksAndMessages(null);
			tickHandler=null;
		}
	}

	public void save() {
		if (sampleHandler!=null) {
			sampleHandler.removeCallbacksAndMessages(null);
			sampleHandler=null;
		}
	}
}
