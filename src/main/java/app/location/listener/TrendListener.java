/*
 * Receives the latest window average, the highest average and the mean of all averages.
 */
package app.location.listener;

import app.altimeter.model.AltitudeReading;

public interface TrendListener {
    void onTrend(AltitudeReading now, AltitudeReading peak, float moving);
}
