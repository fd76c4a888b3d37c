/*
 * Holds one shared set of altitude readings: timestamped lists for GPS, barometer and another
 * sensor, plus single summary values. Readings are added here and later averaged over a time
 * window by AltitudeTracker.computeAverage.
 */
package app.altitude;

import android.util.Log;

import app.model.TimedFloat;
import app.model.TimedReading;
import app.model.TimedValue;

import java.util.ArrayList;

public class AltitudeSamples {
	public int count=0;
	/**
	 * -9999 marks a value that is not yet known, and reset writes it back.
	 */
	public double baroAltitude = -9999d;
	public double gpsAltitude = -9999d;
	public double averageAltitude = -9999d;
	public double baroAverage = -9999d;
	public double lastAltitude =-9999d;
	public double lowestAltitude = -9999d;
	public double highestAltitude = -9999d;
	public int currentAltitude = -9999;
	public int sampleCount;
	public long lastUpdate;
	public ArrayList<TimedValue> gpsReadings = new ArrayList<TimedValue>();
	public ArrayList<TimedReading> barometerReadings = new ArrayList<TimedReading>();
	public ArrayList<TimedFloat> sensorReadings = new ArrayList<TimedFloat>();
		
	/**
	 * Readings are appended in arrival order and never trimmed here; only reset empties the lists.
	 */
	public void addGpsAltitude(TimedValue val) {
		Log.d("AltimeterMap", "Add gps altitude: "+val.value);
		gpsReadings.add(val);
	}

	public static AltitudeSamples instance;
	public static AltitudeSamples getInstance() {
		if (instance == null) instance = new AltitudeSamples();
	    return instance;
	}

	public void reset() {
		averageAltitude = -9999d;
		gpsAltitude = -9999d;
		count=0;
		baroAltitude = -9999d;
		gpsReadings.clear();
		baroAverage = -9999d;
		barometerReadings.clear();
		lastAltitude =-9999d;
		lowestAltitude = -9999d;
		highestAltitude = -9999d;
		sensorReadings.clear();
	}
}
