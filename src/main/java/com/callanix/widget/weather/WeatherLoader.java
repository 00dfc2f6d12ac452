/*
 * Fetches the current temperature and icon code for the newest last-known location from the base
 * URL in R.string.weatherUrl. The work runs on a thread the constructor starts, so creating the
 * object is enough to start a load. Both values are committed through PrefsStore before the
 * optional callback is posted to the main looper. Any failure is logged and ends the load, and
 * neither the writes nor the callback happen; a missing location ends it silently.
 */
package com.callanix.widget.weather;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.CleanDigitalClocklappboratory.R;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Scanner;

/**
 * Loads the weather at the last known location as soon as it is created, stores "designtempvalue"
 * ("21°") and "designtempicon" ("_10n"), then calls the callback on the main thread.
 */
public class WeatherLoader {

    public interface WeatherCallback {
        void onWeatherReady(Context context);
    }

    private final Context context;
    private final WeatherCallback callback;

    public WeatherLoader(Context context) {
        this(context, null);
    }

    public WeatherLoader(Context context, WeatherCallback callback) {
        // Keeps the application context, which outlives the thread, and which
        // PrefsStore.getInstance resolves to anyway.
        this.context = context.getApplicationContext();
        this.callback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }).start();
    }

    private void load() {
        try {
            Location location = lastKnownLocation();
            if (location == null) {
                // No provider has a fix: the load returns with no log, no write and no callback.
                return;
            }
            // Locale.US keeps a dot as the decimal separator on every device. With %.4f, a
            // latitude of 10.1 and a longitude of 10.2 become
            // "?lat=10.1000&lon=10.2000&units=metric" after the base URL.
            String url = String.format(Locale.US, "%s?lat=%.4f&lon=%.4f&units=metric",
                    context.getString(R.string.weatherUrl), location.getLatitude(), location.getLongitude());
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try {
                // The whole body is read as one token. An error status makes getInputStream throw,
                // an empty body makes next() throw, and a missing or non-numeric field makes the
                // JSON getters throw; all of these reach the catch below before anything is
                // written.
                JSONObject answer = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                double temp = answer.getJSONObject("main").getDouble("temp");
                String icon = answer.getJSONArray("weather").getJSONObject(0).getString("icon");

                // Math.round gives the nearest whole number, with halves rounded up: 21.4 gives
                // "21°" and -3.6 gives "-4°".
                PrefsStore.getInstance(context).putString("designtempvalue", Math.round(temp) + "\u00B0");
                // The code gets a leading underscore ("10n" becomes "_10n"). ClockWidgetTest
                // expects it to join a design prefix, so "icl" with "_10n" names icl_10n.
                PrefsStore.getInstance(context).putString("designtempicon", "_" + icon);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // Catches everything, including a SecurityException from LocationManager when location
            // permission is missing.
            Log.w("WeatherLoader", "no weather: " + e);
            return;
        }

        if (callback != null) {
            // The callback runs on the main thread, so it may touch views, and it runs only after
            // both values are committed.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onWeatherReady(context);
                }
            });
        }
    }

    /** The newest fix of all providers, or null when none has one. */
    private Location lastKnownLocation() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : lm.getAllProviders()) {
            Location location = lm.getLastKnownLocation(provider);
            // Keeps the fix with the largest getTime(); on a tie the provider listed first wins,
            // and with no fixes the method returns null.
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        return newest;
    }
}
