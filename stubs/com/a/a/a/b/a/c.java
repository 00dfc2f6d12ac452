// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.a.b.a;

import android.graphics.Bitmap;

import com.a.a.a.b.b;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

/** Memory cache that drops the least recently used bitmaps beyond a byte limit, by default 1/8 of the heap. */
public class c implements b {
    private final LinkedHashMap<String, Bitmap> map = new LinkedHashMap<>(16, 0.75f, true);
    private final long maxBytes;
    private long bytes;

    public c() {
        this(Runtime.getRuntime().maxMemory() / 8);
    }

    public c(long maxBytes) {
        this.maxBytes = maxBytes;
    }

    @Override
    public synchronized Bitmap a(String key) {
        return map.get(key);
    }

    @Override
    public synchronized void a(String key, Bitmap value) {
        b(key);
        map.put(key, value);
        bytes += value.getByteCount();
        for (Iterator<Bitmap> eldest = map.values().iterator(); bytes > maxBytes && eldest.hasNext(); ) {
            bytes -= eldest.next().getByteCount();
            eldest.remove();
        }
    }

    @Override
    public synchronized Bitmap b(String key) {
        Bitmap old = map.remove(key);
        if (old != null) bytes -= old.getByteCount();
        return old;
    }

    @Override
    public synchronized Collection<String> a() {
        return new ArrayList<>(map.keySet());
    }
}
