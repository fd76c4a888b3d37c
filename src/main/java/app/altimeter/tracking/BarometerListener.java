/*
 * Turns pressure sensor readings into altitudes, keeping at most one per interval, against either
 * the standard atmosphere or a reference pressure that AltitudeFetcher sets when it calibrates.
 * Each accepted reading goes to the two optional callbacks and, through altitudeData.minSpeed, to
 * the AverageFilter. Readings are ignored while suppressed is set or while the shared
 * AltitudeHolder is dirty.
 */
package app.altimeter.tracking;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import app.track.data.TrackingSample;
import app.location.listener.AltitudeListener;
import app.location.listener.SpeedListener;
import app.location.interval.DelayLevel;

public class BarometerListener implements SensorEventListener {

    public SpeedListener altitudeCallback;
    public AltitudeListener pressureCallback;
    public Sensor pressureSensor;
    public long lastSampleTime;
    public SensorManager sensorManager;
    /**
     * Sea-level pressure in hPa (millibars), used only while calibrated is true.
     */
    public float referencePressure;
    /**
     * False when the device has no pressure sensor; then no listener is registered and no readings
     * arrive.
     */
    public boolean available;
    public boolean calibrated;
    public Context context;
    public DelayLevel interval;
    public boolean suppressed;
    public TrackingSample altitudeData;
    public AverageFilter listener;

    public BarometerListener(Context context, DelayLevel interval,
                             TrackingSample altitudeData, AverageFilter listener,
                             SpeedListener altitudeCallback, AltitudeListener pressureCallback, boolean suppressed) {

        this.context = context;
        this.interval = interval;

        this.altitudeData = altitudeData;
        this.listener = listener;

        this.altitudeCallback = altitudeCallback;
        this.pressureCallback = pressureCallback;
        this.suppressed = suppressed;

        sensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);

        pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);

        if (pressureSensor == null) {

            AppState.getInstance().altitudeHolder.setValid(false);

            available = false;

            return;
        }

        AppState.getInstance().altitudeHolder.setValid(true);

        available = true;

        // The last argument is a sampling period in microseconds, asking for about one event per
        // second before the interval filter applies.
        sensorManager.registerListener(this, pressureSensor, 1000000);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        if (AppState.getInstance().altitudeHolder.dirty || suppressed) {

            return;
        }

        long currentTime = System.currentTimeMillis();

        // Keeps at most one reading per interval.value seconds; for example, 5 gives one every 5
        // s.
        if (currentTime - lastSampleTime < interval.value * 1000) {

            return;
        }

        lastSampleTime = currentTime;

        float pressureInHpa = sensorEvent.values[0];

        // For example, 1000 hPa against the standard 1013.25 hPa gives about 111 m.
        float altitudeInMeters = SensorManager.getAltitude(
                calibrated ? referencePressure : SensorManager.PRESSURE_STANDARD_ATMOSPHERE, pressureInHpa);

        if (altitudeCallback != null) {

            // The flag tells the receiver whether the altitude was computed against the fetched
            // reference pressure.
            altitudeCallback.onDeviceAltitude(altitudeInMeters, calibrated);
        }

        if (pressureCallback != null) {

            pressureCallback.onAltitude(pressureInHpa);
        }

        altitudeData.minSpeed = altitudeInMeters;

        listener.apply(altitudeData);

        Log.d("AltimeterV5", "Sensor altitude changed");
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
