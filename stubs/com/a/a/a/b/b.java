// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.a.b;

import android.graphics.Bitmap;

import java.util.Collection;

/** Memory cache of decoded bitmaps by key. */
public interface b {
    Bitmap a(String key);

    void a(String key, Bitmap value);

    /** Removes key and returns its bitmap, or null. */
    Bitmap b(String key);

    /** A snapshot of the keys. */
    Collection<String> a();
}
