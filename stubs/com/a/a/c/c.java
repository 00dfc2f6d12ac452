// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.c;

import android.util.Log;

/** Logging of the image loader. */
public final class c {
    private static final String TAG = "ImageLoader";
    private static volatile boolean debug;

    private c() {
    }

    /** Switches debug logs on or off. */
    public static void a(boolean enabled) {
        debug = enabled;
    }

    /** Debug log, written only when switched on. */
    public static void b(String message) {
        if (debug) Log.d(TAG, message);
    }

    /** Warning log. */
    public static void c(String message) {
        Log.w(TAG, message);
    }
}
