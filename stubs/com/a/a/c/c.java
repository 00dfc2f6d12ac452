// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.c;

import android.util.Log;

/** Logging of the image loader: a(boolean) switches debug logs, c(String) warns. */
public final class c {
    private static volatile boolean debug;

    public static void a(boolean enabled) {
        debug = enabled;
    }

    public static void b(String message) {
        if (debug) Log.d("ImageLoader", message);
    }

    public static void c(String message) {
        Log.w("ImageLoader", message);
    }
}
