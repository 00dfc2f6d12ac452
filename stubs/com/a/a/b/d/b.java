// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.b.d;

import java.io.InputStream;

/** Opens image streams; an I/O failure comes as an UncheckedIOException. */
public interface b {
    InputStream a(String uri, Object extra);

    /** The scheme of a URI. */
    enum a {
        HTTP, HTTPS, FILE, CONTENT, ANDROID_RESOURCE, UNKNOWN;

        public static a a(String uri) {
            String scheme = uri == null ? "" : android.net.Uri.parse(uri).getScheme();
            for (a known : values()) {
                if (known != UNKNOWN && known.name().replace('_', '.').equalsIgnoreCase(scheme)) return known;
            }
            return UNKNOWN;
        }
    }
}
