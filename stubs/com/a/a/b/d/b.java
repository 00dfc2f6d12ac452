// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.b.d;

import java.io.InputStream;

/** Opens image streams; an I/O failure comes as a RuntimeException caused by the IOException. */
public interface b {
    InputStream a(String uri, Object extra);

    /** The scheme of a URI. */
    enum a {
        HTTP("http"), HTTPS("https"), FILE("file"), CONTENT("content"),
        ANDROID_RESOURCE("android.resource"), UNKNOWN("");

        private final String prefix;

        a(String scheme) {
            prefix = scheme + "://";
        }

        public static a a(String uri) {
            for (a scheme : values()) {
                if (uri != null && scheme != UNKNOWN && uri.regionMatches(true, 0, scheme.prefix, 0, scheme.prefix.length())) {
                    return scheme;
                }
            }
            return UNKNOWN;
        }
    }
}
