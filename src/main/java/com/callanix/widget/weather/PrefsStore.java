/*
 * Backs the app's settings with one private SharedPreferences file behind a synchronized,
 * process-wide singleton. Reads go straight to that file. Every put commits synchronously, so a
 * value written on a worker thread (as WeatherLoader does) is stored before the put returns and is
 * seen by any later read on any thread.
 */
package com.callanix.widget.weather;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, in a file of its own: "MyPrefs" is the old file that AllDesignsActivity
 * merges from, so it must not be this one. Every put saves at once.
 */
public class PrefsStore {
    private static PrefsStore instance;
    private final Context context;
    private final SharedPreferences prefs;

    private PrefsStore(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("WidgetPrefs", Context.MODE_PRIVATE);
    }

    public static synchronized PrefsStore getInstance(Context context) {
        // one store per application (process)
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PrefsStore(context.getApplicationContext());
        }
        return instance;
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putInt(String key, int value) {
        // commit() rather than apply() blocks until the write finishes; the put helpers below work
        // the same way.
        prefs.edit().putInt(key, value).commit();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }
}
