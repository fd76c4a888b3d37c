/*
 * Fetches a network elevation for a position and, while the barometer has no reference, a
 * sea-level pressure from nearby weather stations. requestUpdate gates and rate-limits calls, then
 * starts AsyncTasks that do the HTTP work off the main thread and apply results in onPostExecute.
 * Elevations go to the SpeedListener and, through altitudeData.maxSpeed, into the AverageFilter.
 * Station lookups search widening radii, read a station's latest altimeter setting, convert it to
 * millibars and store it in the shared BarometerListener as its reference, clearing its suppressed
 * flag whether or not this succeeds. Service addresses come from shared preferences, with public
 * defaults.
 */
package app.altimeter.tracking;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import app.track.data.TrackingSample;
import app.location.listener.AltitudeListener;
import app.location.listener.SpeedListener;
import app.altimeter.model.ElevationResult;
import app.location.interval.ReportInterval;

public class AltitudeFetcher {

    /**
     * Barometer whose available and calibrated flags decide whether a station lookup runs, and
     * whose reference pressure and suppressed flag the lookup fills in.
     */
    public BarometerListener state;
    /**
     * Time in ms of the last request that passed the rate limit; it starts at 0, so the first call
     * always passes.
     */
    public long lastRequestTime;
    public ReportInterval pollInterval;
    public SpeedListener listener;
    public Context context;
    public TrackingSample altitudeData;
    /**
     * Receives altitudeData after each network elevation is applied.
     */
    public AverageFilter sink;

    public AltitudeFetcher(final Context context, final BarometerListener state,
                           TrackingSample altitudeData, AverageFilter sink,
                           ReportInterval pollInterval, SpeedListener listener, AltitudeListener callback,
                           final app.location.listener.LocationMarker locationMarker) {

        this.context = context;
        this.state = state;
        this.pollInterval = pollInterval;
        this.altitudeData = altitudeData;
        this.sink = sink;
        this.listener = listener;
    }

    /**
     * Returns early while AppState reports the network not ready or the interval has not passed.
     * When connected, it starts an elevation fetch, plus a station lookup only while a pressure
     * sensor exists but is not calibrated; a failed lookup leaves calibrated false, so the next
     * request that passes the gates tries again.
     */
    public void requestUpdate(double latitude, double longitude) {

        if (!AppState.getInstance().isNetworkReady()) {

            return;
        }

        long current = System.currentTimeMillis();

        // Rate limit of pollInterval.value seconds between requests; lastRequestTime is set before the
        // connectivity check, so an offline attempt still uses up the interval.
        if (current - lastRequestTime < pollInterval.value * 1000) {

            return;
        }

        lastRequestTime = current;

        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();

        if (!isConnected) {
            // With no connection, no lookup will run to clear suppressed, so it is cleared here
            // and BarometerListener goes back to handling sensor readings.
            state.suppressed = false;
            return;
        }

        // AsyncTask runs doInBackground off the main thread and onPostExecute on it, so results
        // reach the shared objects on the main thread.
        new ElevationTask().execute(latitude, longitude);

        if (state.available && !state.calibrated) {

            new StationLookupTask().execute(latitude, longitude);
        }
    }

    private class ElevationTask extends AsyncTask<Double, Void, ElevationResult> {

        @Override
        protected ElevationResult doInBackground(Double... positions) {

            try {

                // positions holds latitude then longitude, in the order requestUpdate passes them.
                return fetchElevation(positions[0], positions[1]);

            } catch (IOException e) {

                e.printStackTrace();

            } catch (JSONException e) {

                e.printStackTrace();
            }

            // Reached only after a printed IOException or JSONException; onPostExecute ignores
            // null.
            return null;
        }

        @Override
        protected void onPostExecute(ElevationResult result) {

            super.onPostExecute(result);

            if (result == null || listener == null) {

                return;
            }

            // Negative elevations, and NaN through the negated test, are reported as 0; for
            // example -12.5 m becomes 0.
            listener.onNetworkAltitude(!(result.elevation >= 0) ? 0 : result.elevation);

            // The clamped elevation is stored in altitudeData.maxSpeed before the sample goes to
            // the sink.
            altitudeData.maxSpeed = (float) result.elevation < 0 ? 0 : (float) result.elevation;

            sink.apply(altitudeData);
        }
    }

    /**
     * Sends a GET such as ?locations=47.5,8.2&sensor=true for latitude 47.5 and longitude 8.2,
     * with a 10 s read and 15 s connect timeout; any status other than 200 gives null.
     */
    public ElevationResult fetchElevation(final double latitude, final double longitude) throws IOException, JSONException {

        // The service's address comes from the "elevation_service_url" preference when set.
        String urlString = PreferenceManager.getDefaultSharedPreferences(context).getString("elevation_service_url", "https://maps.googleapis.com/maps/api/elevation/json") + "?locations="
                + latitude + "," + longitude + "&sensor=true";

        URL url = new URL(urlString);

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();

        connection.setReadTimeout(10000);
        connection.setConnectTimeout(15000);

        connection.setRequestMethod("GET");

        connection.setDoInput(true);

        connection.connect();

        int responseCode = connection.getResponseCode();

        if (responseCode == HttpURLConnection.HTTP_OK) {

            InputStream inputStream = connection.getInputStream();

            String data = readStream(inputStream);

            JSONObject object = new JSONObject(data);

            JSONArray array = object.getJSONArray("results");

            double elevation = 0;

            double retrievedLatitude = 0;

            double retrievedLongitude = 0;

            // Each entry overwrites the previous values, so with several results the last one
            // wins, and the returned location is the one the service reports.
            for (int i = 0; i < array.length(); i++) {

                JSONObject result = array.getJSONObject(i);

                elevation = result.getDouble("elevation");

                JSONObject position = result.getJSONObject("location");

                retrievedLatitude = position.getDouble("lat");

                retrievedLongitude = position.getDouble("lng");
            }

            // An empty results array gives null, which the task treats as no data.
            return array.length() == 0 ? null : new ElevationResult(elevation, retrievedLatitude, retrievedLongitude);
        }

        connection.disconnect();

        return null;
    }

    /**
     * Looks up a reference pressure in the background and, on the main thread, makes it the
     * barometer's calibration.
     */
    private class StationLookupTask extends AsyncTask<Double, Void, Float> {

        @Override
        protected Float doInBackground(Double... positions) {

            return fetchPressure(positions[0], positions[1]);
        }

        @Override
        protected void onPostExecute(Float result) {

            super.onPostExecute(result);

            if (result == null || state == null) {

                state.suppressed = false;
                return;
            }

            // From here on, BarometerListener computes altitude against this pressure in millibars
            // (hPa) instead of the standard atmosphere.
            state.referencePressure = result;

            state.calibrated = true;

            AltitudeHolder.getInstance().setReady(true);
            // The shared AltitudeHolder receives the reference pressure, not an altitude.
            AltitudeHolder.getInstance().value = state.referencePressure;

            // Clearing suppressed lets BarometerListener resume handling sensor readings.
            state.suppressed = false;
            AppState.getInstance().altitudeHolder.setReady(true);
        }
    }

    /**
     * Tries the radii in increasing order. For each radius it asks the weather service for
     * stations around the position, then asks each station in list order for its latest altimeter
     * setting. The first station that yields a parsable number ends the search; if none does at
     * any radius, null is returned.
     */
    public Float fetchPressure(final double latitude, final double longitude) {

        // search radii tried in turn until a station reports a pressure
        int[] areas = new int[]{
            10,
            50,
            100,
        };

        for (int radius : areas) {

            List<String> stations = null;

            try {

                // The radius comes first, then longitude, then latitude; for radius 10 at latitude
                // 40.1 and longitude -105.2 the parameter is radialDistance=10;-105.2,40.1.
                String url = String.format(weatherServiceUrl() + "?dataSource=stations&requestType=retrieve&format=xml&radialDistance=%d;%s,%s", radius, ("" + longitude + "").replaceAll(",", "."), ("" + latitude + "").replaceAll(",", "."));

                URL www = new URL(url);

                HttpURLConnection connection = (HttpURLConnection) www.openConnection();

                connection.setReadTimeout(10000);
                connection.setConnectTimeout(15000);

                connection.setRequestMethod("GET");

                connection.setDoInput(true);

                connection.connect();

                int responseCode = connection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    InputStream stream = connection.getInputStream();

                    String data = readStream(stream);

                    // A response without any station_id leaves stations null, so this radius is
                    // skipped just like a failed request.
                    if (data.contains("station_id")) {

                        stations = parseStationIds(data);
                    }
                }

                connection.disconnect();
            } catch (IOException ex) {

                ex.printStackTrace();

            } catch (XmlPullParserException ex) {

                ex.printStackTrace();
            }

            if (stations == null) {

                continue;
            }

            for (String station : stations) {

                try {

                    // fetchAltimeter gives null on any failure; Float.parseFloat then throws, and
                    // the catch below moves on to the next station.
                    String altimeterSetting = fetchAltimeter(station);

                    float pressure = Float.parseFloat(altimeterSetting);

                    // inches of mercury to millibars
                    float milliBars = pressure * 33.8638f;

                    // For example, 29.92 inHg times 33.8638 gives about 1013.2 mb.
                    return milliBars;

                } catch (Exception ex) {

                    ex.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * The weather station service's address, from the "weather_service_url" preference when set.
     */
    public final String weatherServiceUrl() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("weather_service_url", "https://aviationweather.gov/adds/dataserver_current/httpparam");
    }

    /**
     * Joins all lines with no separator, so line breaks are dropped, and decodes bytes with the
     * platform default charset; closing the reader also closes the stream.
     */
    public final String readStream(InputStream stream) throws IOException {

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {

            String line;

            StringBuilder builder = new StringBuilder();

            while ((line = reader.readLine()) != null) {

                builder.append(line);
            }

            return builder.toString();
        }
    }

    /**
     * Requests the most recent report within the last 3 hours for the trimmed, URL-encoded
     * station. Returns the altim_in_hg text, or null when the status is not 200, the field is
     * absent, or the request fails.
     */
    public final String fetchAltimeter(final String station) {

        try {

            String url = String.format(weatherServiceUrl() + "?dataSource=metars&requestType=retrieve&format=xml&stationString=%s&hoursBeforeNow=%d&MostRecent=true", URLEncoder.encode(station.trim(), "UTF-8"), 3);

            URL www = new URL(url);

            HttpURLConnection connection = (HttpURLConnection) www.openConnection();

            connection.setReadTimeout(10000);
            connection.setConnectTimeout(15000);

            connection.setRequestMethod("GET");

            connection.setDoInput(true);

            connection.connect();

            int response = connection.getResponseCode();

            if (response == HttpURLConnection.HTTP_OK) {

                InputStream stream = connection.getInputStream();

                String data = readStream(stream);

                if (data.contains("altim_in_hg")) {

                    return parseAltimeter(data);
                }
            }

            connection.disconnect();

        } catch (IOException ex) {

            ex.printStackTrace();

        } catch (XmlPullParserException ex) {

            ex.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the text of the first TEXT event seen while the most recent start tag is altim_in_hg
     * (case-insensitive), or null if the document ends without one.
     */
    public final String parseAltimeter(final String data) throws IOException, XmlPullParserException {

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

        factory.setNamespaceAware(true);

        XmlPullParser parser;

        parser = factory.newPullParser();

        parser.setInput(new StringReader(data));

        // Name of the most recent start tag; end tags do not reset it.
        String tagName = "";

        int event = parser.getEventType();

        while (event != XmlPullParser.END_DOCUMENT) {

            switch (event) {

                case XmlPullParser.START_DOCUMENT:

                    break;

                case XmlPullParser.END_DOCUMENT:

                    break;

                case XmlPullParser.START_TAG:

                    tagName = parser.getName();

                    break;

                case XmlPullParser.TEXT:

                    if (tagName.equalsIgnoreCase("altim_in_hg")) {

                        return parser.getText();
                    }

                    break;

                case XmlPullParser.END_TAG:

                    break;
            }

            event = parser.next();
        }

        return null;
    }

    /**
     * Collects, in document order, the text of every TEXT event seen while the most recent start
     * tag is station_id; the list is empty when there is none.
     */
    public final List<String> parseStationIds(final String data) throws IOException, XmlPullParserException {

        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

        factory.setNamespaceAware(true);

        XmlPullParser parser;

        parser = factory.newPullParser();

        parser.setInput(new StringReader(data));

        String tagName = "";

        List<String> ids = new ArrayList<String>();

        int event = parser.getEventType();

        while (event != XmlPullParser.END_DOCUMENT) {

            switch (event) {

                case XmlPullParser.START_DOCUMENT:

                    break;

                case XmlPullParser.END_DOCUMENT:

                    break;

                case XmlPullParser.START_TAG:

                    tagName = parser.getName();

                    break;

                case XmlPullParser.TEXT:

                    if (tagName.equalsIgnoreCase("station_id")) {

                        String stationId = parser.getText();

                        ids.add(stationId);
                    }

                    break;

                case XmlPullParser.END_TAG:

                    break;
            }

            event = parser.next();
        }

        return ids;
    }
}
