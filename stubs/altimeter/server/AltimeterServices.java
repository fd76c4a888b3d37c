// Stand-in for the two web services AltitudeFetcher asks, which these machines cannot reach: Google's
// Elevation API (/elevation/json?locations=LAT,LNG answers JSON results[].elevation and .location) and the
// aviationweather.gov ADDS data server (/httpparam?dataSource=stations&radialDistance=MILES;LON,LAT answers
// XML station_id elements; dataSource=metars&stationString=ID answers XML altim_in_hg). It answers from a
// small data file (places.csv beside this file) on 127.0.0.1; point the "elevation_service_url" and
// "weather_service_url" preferences at elevationUrl() and weatherUrl().
package altimeter.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AltimeterServices {
    private final List<String[]> points = new ArrayList<>();
    private final List<String[]> stations = new ArrayList<>();
    private final HttpServer server;

    public AltimeterServices(File data) throws IOException {
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.split(",");
            if (f[0].equals("point")) points.add(f);
            if (f[0].equals("station")) stations.add(f);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/elevation/json", this::elevation);
        server.createContext("/httpparam", this::weather);
        server.start();
    }

    public String elevationUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/elevation/json";
    }

    public String weatherUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/httpparam";
    }

    public void stop() {
        server.stop(0);
    }

    /** The data file's point within 10 km of the position, as the Elevation API's JSON. */
    private void elevation(HttpExchange exchange) throws IOException {
        // Only one position is read; the Elevation API also accepts several joined by "|".
        String[] at = query(exchange).get("locations").split(",");
        double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
        StringBuilder results = new StringBuilder();
        for (String[] p : points) {
            if (results.length() == 0 && km(lat, lng, Double.parseDouble(p[2]), Double.parseDouble(p[3])) <= 10) {
                results.append("{\"elevation\":").append(p[4]).append(",\"location\":{\"lat\":").append(lat)
                        .append(",\"lng\":").append(lng).append("},\"resolution\":30}");
            }
        }
        // With no data point within 10 km this answers ZERO_RESULTS, where the Elevation API
        // covers every position on Earth.
        answer(exchange, "{\"results\":[" + results + "],\"status\":\"" + (results.length() > 0 ? "OK" : "ZERO_RESULTS") + "\"}");
    }

    /** Stations within a radius in statute miles, or the altimeter setting of one station, as ADDS XML. */
    private void weather(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange);
        StringBuilder data = new StringBuilder();
        for (String[] s : stations) {
            if ("stations".equals(q.get("dataSource"))) {
                String[] radial = q.get("radialDistance").split(";");
                String[] at = radial[1].split(",");
                if (km(Double.parseDouble(at[1]), Double.parseDouble(at[0]), Double.parseDouble(s[2]), Double.parseDouble(s[3]))
                        <= Double.parseDouble(radial[0]) * 1.609344) {
                    data.append("<Station><station_id>").append(s[1]).append("</station_id></Station>");
                }
            } else if (s[1].equals(q.get("stationString"))) {
                data.append("<METAR><station_id>").append(s[1]).append("</station_id><altim_in_hg>").append(s[4])
                        .append("</altim_in_hg></METAR>");
            }
        }
        answer(exchange, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><data>" + data + "</data></response>");
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> q = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return q;
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Great-circle distance in km. */
    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }
}
