/*
 * Builds a track from position fixes. A fix at least 10 m from the last stored point becomes a
 * segment that summarizes the altitude readings buffered since the previous segment, and a fix
 * more than 500 m from the last waypoint becomes a waypoint. Segment distances accumulate, and the
 * SegmentListener hears of each finished segment, the new total distance and each added waypoint.
 * reset empties this state so the next fix starts a new track.
 */
package app.altimeter.tracking;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TrackRecorder {

    public app.location.listener.SegmentListener callback;
    public List<Double> altitudes = new ArrayList<Double>();
    public LinkedList<app.altimeter.model.TrackSegment> segments = new LinkedList<app.altimeter.model.TrackSegment>();
    public List<Object> events = new ArrayList<Object>();
    public List<app.altimeter.model.Waypoint> waypoints = new ArrayList<app.altimeter.model.Waypoint>();
    public List<LatLng> points = new ArrayList<LatLng>();
    public List<app.altimeter.model.AltitudeReading> readings = new ArrayList<app.altimeter.model.AltitudeReading>();
    public app.track.data.TrackingSample config;

    public long startTime;

    public TrackRecorder(app.location.listener.SegmentListener callback, app.track.data.TrackingSample config) {

        this.callback = callback;

        this.config = config;
    }

    /**
     * Returns true when the fix produced a segment or a waypoint; an accuracy of -9999 rejects the
     * fix before any state changes.
     */
    public boolean addPoint(LatLng point, long time, float accuracy) {

        // -1 marks the first point of the track
        float distance;

        if (accuracy == -9999) {

            return false;
        }

        if (startTime == 0) {

            startTime = time;
        }

        if(points.size() == 0){

            points.add(point);

            distance = -1;
        }
        else {

            // Distance is measured from the last stored point, not from the last fix, so steps
            // under 10 m add up until the track has moved 10 m.
            LatLng last = points.get(points.size() - 1);

            float[] result = new float[1];

            Location.distanceBetween(last.latitude, last.longitude, point.latitude, point.longitude, result);

            if(result[0] >= 10){

                points.add(point);
            }

            distance = result[0];
        }

        if (distance >= 10 || distance == -1) {

            app.altimeter.model.AltitudeReading reading = null;

            if (!readings.isEmpty()) {

                float altitude = 0;

                long lastTime = 0;

                // Keeps the highest reading and its time; a tie keeps the earlier reading, and
                // because the search starts from 0, readings all at or below 0 give altitude 0 and
                // time 0.
                for (app.altimeter.model.AltitudeReading interim : readings) {

                    if (interim.value > altitude) {

                        altitude = interim.value;

                        lastTime = interim.time;
                    }
                }

                reading = new app.altimeter.model.AltitudeReading(altitude, lastTime);
            }

            // -1 marks that there are no readings and is clamped to 0 later; readings of 100, 120
            // and 110 average to 110, with a maximum of 120.
            float altitudeAverage = readings.isEmpty() ? -1 : 0;

            for (app.altimeter.model.AltitudeReading reading1 : readings) {

                altitudeAverage += reading1.value;
            }

            if (!readings.isEmpty())
            {
                altitudeAverage /= readings.size();
            }

            // This segment consumes the readings, so the next segment summarizes only newer ones.
            readings.clear();

            app.altitude.record.AltitudeSample sample = reading != null
                    ? new app.altitude.record.AltitudeSample(point.latitude, point.longitude, time, accuracy, altitudeAverage < 0 ? 0 : altitudeAverage, reading.value < 0 ? 0 : reading.value, reading.time)
                    : new app.altitude.record.AltitudeSample(point.latitude, point.longitude, time, accuracy, altitudeAverage < 0 ? 0 : altitudeAverage, 0, 0);

            float increment = distance == -1 ? 0 : distance;

            // Segment distance is cumulative: a first point followed by steps of 12 m and 15 m
            // gives segment distances 0, 12 and 27.
            increment += segments.size() > 0 ? segments.getLast().distance : 0;

            long duration = segments.size() > 0 ? (time - segments.getLast().timestamp) : 0;

            // Prefers the maximum reading and falls back to the average, clamping negatives to 0.
            float interimAltitude = reading != null ? reading.value < 0 ? 0 : reading.value : altitudeAverage < 0 ? 0 : altitudeAverage;

            segments.addLast(new app.altimeter.model.TrackSegment(accuracy, increment, interimAltitude, new LatLng(point.latitude, point.longitude), time, duration));

            callback.onSegmentFinished(sample);

            callback.onDistanceChanged(increment);
        }

        boolean waypointAdded = false;

        if(accuracy != -9999) {

            if (waypoints.size() > 0) {

                float[] result = new float[1];

                app.altimeter.model.Waypoint last = waypoints.get(waypoints.size() - 1);

                Location.distanceBetween(last.location.latitude, last.location.longitude, point.latitude, point.longitude, result);

                if(result[0] > 500) {

                    waypoints.add(new app.altimeter.model.Waypoint(point, time, accuracy));
                    waypointAdded = true;
                }
            } else {

                waypoints.add(new app.altimeter.model.Waypoint(point, time, accuracy));
                waypointAdded = true;
            }
        }

        if(waypointAdded) {

            callback.onSegmentUpdate(new app.altitude.record.MarkerRecord(point.latitude, point.longitude, time, accuracy));
        }

        return distance >= 10 || distance == -1 || waypointAdded;
    }

    /**
     * Keeps callback and config; clearing startTime and points makes the next addPoint the first
     * point of a new track.
     */
    public void reset() {

        events.clear();
        waypoints.clear();
        points.clear();
        altitudes.clear();
        readings.clear();
        segments.clear();

        startTime = 0;
    }
}
