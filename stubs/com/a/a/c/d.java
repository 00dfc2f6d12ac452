// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.c;

import com.a.a.b.a.e;

import java.util.Comparator;

/** Memory-cache keys: "uri_WxH", the URI plus the size it was decoded for. */
public final class d {
    public static String a(String uri, e size) {
        return uri + "_" + size.width + "x" + size.height;
    }

    /** Compares keys by their URI only, so the sizes of one image count as equal. */
    public static Comparator<String> a() {
        return Comparator.comparing(key -> key.substring(0, key.lastIndexOf('_')));
    }
}
