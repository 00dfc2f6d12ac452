// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.b;

import android.graphics.Bitmap;

import com.a.a.b.a.d;

/** Display options, made by builder a. */
public final class c_2 {
    private final boolean cacheInMemory;
    private final d scaleType;
    private final Bitmap.Config config;

    private c_2(a builder) {
        cacheInMemory = builder.cacheInMemory;
        scaleType = builder.scaleType;
        config = builder.config;
    }

    /** Whether decoded images are kept in the memory cache. */
    public boolean a() {
        return cacheInMemory;
    }

    public d b() {
        return scaleType;
    }

    public Bitmap.Config c() {
        return config;
    }

    /** The defaults: no memory cache, d.EXACTLY, ARGB_8888. */
    public static c_2 t() {
        return new a().a();
    }

    public static class a {
        private boolean cacheInMemory;
        private d scaleType = d.EXACTLY;
        private Bitmap.Config config = Bitmap.Config.ARGB_8888;

        public a a(boolean cacheInMemory) {
            this.cacheInMemory = cacheInMemory;
            return this;
        }

        public a a(d scaleType) {
            this.scaleType = scaleType;
            return this;
        }

        public a a(Bitmap.Config config) {
            this.config = config;
            return this;
        }

        public c_2 a() {
            return new c_2(this);
        }
    }
}
