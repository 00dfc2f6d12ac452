/*
 * A small working replacement for the current-weather service that WeatherLoader asks (the real
 * service can't be had here). It listens on 127.0.0.1 and answers
 * GET /data/2.5/weather?lat=..&lon=..&units=metric with the reading of the station nearest to the
 * given coordinates, in the service's common JSON form; without both coordinates it answers 400.
 * Run: java stubs/weather/WeatherServer.java [port] [readings file]
 */
package weather;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WeatherServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port, args.length > 1 ? args[1] : "stubs/weather/readings.csv");
        System.out.println("weather replacement on http://127.0.0.1:" + port + "/data/2.5/weather");
    }

    /** Readings file lines: station, latitude, longitude, temperature, icon code. */
    public static HttpServer start(int port, String readingsFile) throws IOException {
        List<String[]> readings = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(readingsFile))) {
            if (!line.startsWith("#") && line.split(",").length == 5) readings.add(line.split("\\s*,\\s*"));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/data/2.5/weather", exchange -> {
            double lat = Double.NaN, lon = Double.NaN;
            String query = exchange.getRequestURI().getRawQuery();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                try {
                    if (kv[0].equals("lat")) lat = Double.parseDouble(kv[1]);
                    if (kv[0].equals("lon")) lon = Double.parseDouble(kv[1]);
                } catch (RuntimeException e) {
                    // an unreadable coordinate counts as missing
                }
            }
            String[] nearest = null;
            double best = Double.MAX_VALUE;
            for (String[] r : readings) {
                double d = distance(lat, lon, Double.parseDouble(r[1]), Double.parseDouble(r[2]));
                if (d < best) {
                    best = d;
                    nearest = r;
                }
            }
            // The body holds only name, main.temp and weather[0].icon, and the units and appid
            // parameters are ignored, so the file's temperature is sent as it stands; the real
            // service also sends fields such as coord, humidity and cod 200, converts temperatures
            // by units and refuses requests without a valid appid.
            String body = nearest == null ? "{\"cod\":\"400\",\"message\":\"lat and lon are required\"}"
                    : String.format(Locale.US, "{\"name\":\"%s\",\"main\":{\"temp\":%s},\"weather\":[{\"icon\":\"%s\"}]}",
                            nearest[0], nearest[3], nearest[4]);
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(nearest == null ? 400 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** Great-circle distance in kilometres; NaN when a coordinate is missing. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
