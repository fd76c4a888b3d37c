package app.altimeter.tracking;

import android.location.GpsStatus;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.util.Log;

import app.track.data.TrackingSample;
import app.net.handshake.GpsData;
import app.net.handshake.NmeaSource;
import app.net.handshake.NmeaParser;
import app.altimeter.model.GpsFix;

/**
 * Turns NMEA sentences into GPS fixes at most once every intervalSeconds, and passes fixes at or
 * below dilutionThreshold to the controller.
 */
public class GpsAltitudeTracker {

    public int intervalSeconds;
    public int warmupCount;
    public int nmeaCount;
    public int dilutionThreshold;
    public boolean belowThreshold;
    public long startTime;
    /**
     * Holds the dilution of precision of the latest parsed fix once readings arrive.
     */
    public double lastDilution = 20;
    public NmeaSource gpsSource;
    public NmeaParser nmeaParser;
    public AltimeterOwner owner;
    public long lastUpdateTime;
    public long lastSampleTime;
    public long lastFixTime;

    public void start(final LocationManager locationManager) {

        gpsSource = new NmeaSource(locationManager);

        nmeaParser = new NmeaParser(5.1f);

        nmeaParser.source = gpsSource;
    }

    public GpsAltitudeTracker(int interval, int warmupCount, int dilutionThreshold, AltimeterOwner owner) {

        this.dilutionThreshold = dilutionThreshold;
        this.intervalSeconds = interval;
        this.warmupCount = warmupCount;
        this.owner = owner;

        nmeaCount = 0;
        belowThreshold = true;

        startTime = System.currentTimeMillis();
    }

    public GpsStatus.NmeaListener nmeaListener = new GpsStatus.NmeaListener() {
        @Override
        public void onNmeaReceived(long timestamp, String nmea) {

            if (nmeaParser == null) {

                return;
            }

            nmeaParser.feed(nmea);

            long currentTime = System.currentTimeMillis();

            // The parser is fed every sentence, but the rest of this method runs at most once per
            // interval; lastUpdateTime only moves forward on the below-threshold branch.
            if (currentTime - lastUpdateTime < intervalSeconds * 1000) {

                return;
            }

            // skip the first sentences until the receiver has settled
            if (nmeaCount <= warmupCount) {

                nmeaCount++;

                return;
            }

            GpsData data = nmeaParser.data;

            long time = data.time;

            lastDilution = data.accuracy;

            GpsFix sample = time != 0 ?
                    new GpsFix(data.latitude,
                            data.longitude,
                            lastDilution,
                            data.satellites,
                            (float) data.altitude)
                    : null;

            if (sample != null) {

                sample.time = time;
            }

            // A fix with no time, or whose altitude is zero, is dropped.
            if(sample == null || sample.altitude == 0){

                return;
            }

            long fixTime = sample.time;

            // Acts only when the fix time has moved forward, which skips repeated sentences for
            // the same fix.
            if (fixTime - lastSampleTime > 0) {

                lastFixTime = currentTime;

                // Crossing above the threshold restarts startTime once, and the fix is not passed
                // on.
                if (sample.dilution > dilutionThreshold) {

                    if (belowThreshold) {

                        startTime = currentTime;

                        belowThreshold = false;
                    }

                } else {

                    belowThreshold = true;

                    GpsTracker controller = (GpsTracker) owner;

                    controller.trackingListener.onSummary(sample);

                    TrackingSample altitudeData = controller.sample;

                    altitudeData.latitude = (float) sample.latitude;
                    altitudeData.longitude = (float) sample.longitude;

                    // GPS altitude is forwarded at most once per the controller's GPS interval,
                    // and only when the app reports GPS as ready.
                    if (currentTime - controller.lastPointTime >= controller.accuracyConfig.getValue() * 1000
                            && AppState.getInstance().isGpsReady()) {

                        Log.d("AltimeterV5", "GOT GPS ALTITUDE");

                        controller.speedListener.onNetworkAltitude(sample.altitude < 0 ? 0 : sample.altitude);

                        // The negated comparison also maps NaN to 0.
                        controller.sample.longitude = !(sample.altitude >= 0) ? 0 : sample.altitude;

                        controller.averager.apply(controller.sample);
                    }

                    lastUpdateTime = currentTime;
                }
            }

            lastSampleTime = fixTime;
        }
    };

    // From API 24 on the same handling is registered in this form; the GpsStatus form above
    // registers nothing from Android 11 on. Below 24 the type does not exist, so it stays null.
    public OnNmeaMessageListener nmeaMessageListener = Build.VERSION.SDK_INT < Build.VERSION_CODES.N ? null : new OnNmeaMessageListener() {
        @Override
        public void onNmeaMessage(String message, long timestamp) {
            nmeaListener.onNmeaReceived(timestamp, message);
        }
    };

    /** Registers the NMEA handling in the form this Android version delivers sentences to. */
    public void addNmeaListener(LocationManager locationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager.addNmeaListener(nmeaMessageListener, null);
        } else {
            locationManager.addNmeaListener(nmeaListener);
        }
    }

    public void removeNmeaListener(LocationManager locationManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locationManager.removeNmeaListener(nmeaMessageListener);
        } else {
            locationManager.removeNmeaListener(nmeaListener);
        }
    }

    public long getLastFixTime(){

        return lastFixTime;
    }

    public app.altimeter.model.GpsFix convertLocation(final android.location.Location location){

        // The location's altitude goes into the fifth constructor argument, while the third and
        // fourth are 0.
        return new app.altimeter.model.GpsFix(location.getLatitude(), location.getLongitude(), 0, 0, (float) location.getAltitude());
    }

    public interface AltimeterOwner {
    }
}
