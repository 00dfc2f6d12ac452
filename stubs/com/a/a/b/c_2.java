// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.b;

import android.graphics.Bitmap;

import com.a.a.b.a.d;

/** Display options, made by builder a; the defaults: no memory cache, d.EXACTLY, ARGB_8888. */
public final class c_2 {
    final boolean cacheInMemory;
    final Bitmap.Config config;

    private c_2(a builder) {
        cacheInMemory = builder.cacheInMemory;
        config = builder.config;
    }

    public static c_2 t() {
        return new a().a();
    }

    public static class a {
        private boolean cacheInMemory;
        private Bitmap.Config config = Bitmap.Config.ARGB_8888;

        public a a(boolean cacheInMemory) {
            this.cacheInMemory = cacheInMemory;
            return this;
        }

        /** The scale type: EXACTLY, the only one, is what the decoder does. */
        public a a(d scaleType) {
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
