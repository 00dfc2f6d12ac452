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
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WeatherServer {

    /** One line of the readings file: station, latitude, longitude, temperature, icon code. */
    static class Reading {
        String station;
        double lat, lon, temp;
        String icon;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        String file = args.length > 1 ? args[1] : "stubs/weather/readings.csv";
        start(port, file);
        System.out.println("weather replacement on http://127.0.0.1:" + port + "/data/2.5/weather");
    }

    public static HttpServer start(int port, String readingsFile) throws IOException {
        final List<Reading> readings = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(readingsFile), StandardCharsets.UTF_8)) {
            String[] f = line.split(",");
            if (f.length < 5 || line.startsWith("#")) {
                continue;
            }
            Reading r = new Reading();
            r.station = f[0].trim();
            r.lat = Double.parseDouble(f[1].trim());
            r.lon = Double.parseDouble(f[2].trim());
            r.temp = Double.parseDouble(f[3].trim());
            r.icon = f[4].trim();
            readings.add(r);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/data/2.5/weather", exchange -> {
            Double lat = null, lon = null;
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
            int status = 400;
            String body = "{\"cod\":\"400\",\"message\":\"lat and lon are required\"}";
            if (lat != null && lon != null && !readings.isEmpty()) {
                Reading nearest = null;
                double best = Double.MAX_VALUE;
                for (Reading r : readings) {
                    double d = distance(lat, lon, r.lat, r.lon);
                    if (d < best) {
                        best = d;
                        nearest = r;
                    }
                }
                status = 200;
                body = String.format(Locale.US, "{\"name\":\"%s\",\"coord\":{\"lat\":%s,\"lon\":%s},"
                                + "\"main\":{\"temp\":%s},\"weather\":[{\"icon\":\"%s\"}]}",
                        nearest.station, nearest.lat, nearest.lon, nearest.temp, nearest.icon);
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    /** Great-circle distance in kilometres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
