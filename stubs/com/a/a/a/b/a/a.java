// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.a.b.a;

import android.graphics.Bitmap;

import com.a.a.a.b.b;

import java.util.Collection;
import java.util.Comparator;

/** Wraps a memory cache so that keys the comparator finds equal share one entry, the newest. */
public class a implements b {
    private final b cache;
    private final Comparator<String> comparator;

    public a(b cache, Comparator<String> comparator) {
        this.cache = cache;
        this.comparator = comparator;
    }

    @Override
    public Bitmap a(String key) {
        return cache.a(key);
    }

    @Override
    public synchronized void a(String key, Bitmap value) {
        for (String old : cache.a()) {
            if (comparator.compare(old, key) == 0) cache.b(old);
        }
        cache.a(key, value);
    }

    @Override
    public Bitmap b(String key) {
        return cache.b(key);
    }

    @Override
    public Collection<String> a() {
        return cache.a();
    }
}
