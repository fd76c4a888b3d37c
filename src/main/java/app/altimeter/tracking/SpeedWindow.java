package app.altimeter.tracking;

import app.altimeter.model.AltitudeReading;

import java.util.ArrayList;
import java.util.List;

/**
 * Ring buffer of speed readings that GpsTracker fills; each full pass adds its mean to averages,
 * from which the peak and the moving average are kept.
 */
public class SpeedWindow {

    /**
     * Five slots, all null until written.
     */
    public AltitudeReading[] samples = new AltitudeReading[5];
    public int sampleIndex;
    public List<AltitudeReading> averages = new ArrayList<AltitudeReading>();
    public AltitudeReading peak;
    public float movingAverage;
    public TrendCallback callback;

    public SpeedWindow(TrendCallback callback) {
        this.callback = callback;
    }

    /**
     * A fresh reading with value 0 and time 0 on every call.
     */
    public AltitudeReading emptyReading() {
        return new AltitudeReading(0, 0);
    }

    public interface TrendCallback {
    }
}
