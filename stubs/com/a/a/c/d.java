// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.c;

import com.a.a.b.a.e;

import java.util.Comparator;

/** Memory-cache keys: "uri_WxH", the URI plus the size it was decoded for. */
public final class d {
    private d() {
    }

    public static String a(String uri, e size) {
        return uri + "_" + size.a() + "x" + size.b();
    }

    /** Compares keys by their URI only, so the sizes of one image count as equal. */
    public static Comparator<String> a() {
        return (k1, k2) -> uri(k1).compareTo(uri(k2));
    }

    private static String uri(String key) {
        int i = key.lastIndexOf('_');
        return i < 0 ? key : key.substring(0, i);
    }
}
