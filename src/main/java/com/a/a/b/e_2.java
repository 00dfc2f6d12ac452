/*
 * Holds an immutable set of settings built by the nested builder `a`. The builder's `b()` first
 * runs `c()`, which fills every dependency left unset with a default. It then passes itself to the
 * private constructor, which copies the fields. The constructor also wraps the downloader `p`
 * twice: `s` rejects HTTP and HTTPS URIs, and `t` wraps streams for those schemes. `a()` turns the
 * configured width and height into an `e`, using the screen size for unset values.
 */
package com.a.a.b;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.a.a.b.a.e;
import com.a.a.b.a.g;
import com.a.a.c.d;

import java.io.InputStream;
import java.util.concurrent.Executor;

public final class e_2 {
    final Resources a_4;

    final int b_3;
    final int c_3;
    final int d_3;
    final int e;

    final com.a.a.b.g.a f;
    final Executor g_3;
    final Executor h;
    final int k;
    final int l;
    final g m;

    final com.a.a.a.a.a_2 o;
    final com.a.a.a.b.b n;
    final c_2 r;
    final com.a.a.b.d.b p;
    final com.a.a.b.b.b q;
    final com.a.a.b.d.b s;
    final com.a.a.b.d.b t;
    final boolean i;
    final boolean j;

    /**
     * Reads every field of the builder as-is, so the builder must have gone through `c()` first;
     * `b()` guarantees this order.
     */
    private e_2(a builder) {
        a_4 = builder.b.getResources();
        b_3 = builder.c_3;
        c_3 = builder.d_3;
        d_3 = builder.e;
        e = builder.f;
        f = builder.g_3;
        g_3 = builder.h;
        h = builder.i;
        k = builder.l;
        l = builder.m;
        m = builder.o;
        o = builder.t;
        n = builder.s;
        r = builder.x;
        p = builder.v;
        q = builder.w;
        i = builder.j;
        j = builder.k;

        // Placed after `p` is assigned, because both wrappers keep whatever `p` holds at
        // construction.
        s = new b(p);
        t = new c(p);

        com.a.a.c.c.a(builder.y);
    }

    /**
     * A width or height of zero or less falls back to the display size. For example, `b_3` = 0 and
     * `c_3` = 480 on a 1080x1920 screen gives `e(1080, 480)`.
     */
    e a() {
        DisplayMetrics displayMetrics = a_4.getDisplayMetrics();

        int width = b_3;
        if (width <= 0) width = displayMetrics.widthPixels;
        int height = c_3;
        if (height <= 0) height = displayMetrics.heightPixels;

        return new e(width, height);
    }

    // Refuses HTTP and HTTPS URIs, delegates all others
    private static class b implements com.a.a.b.d.b {
        private final com.a.a.b.d.b a_4;

        public b(com.a.a.b.d.b downloader) {
            this.a_4 = downloader;
        }

        @Override
        public InputStream a(String imageUri, Object extra) {
            // The scheme comes from `com.a.a.b.d.b.a.a`; HTTP and HTTPS throw before the delegate
            // is ever called.
            switch (com.a.a.b.d.b.a.a(imageUri)) {
                case HTTP:
                case HTTPS:
                    throw new IllegalStateException();
                default:
                    return a_4.a(imageUri, extra);
            }
        }
    }

    // Wraps streams of HTTP and HTTPS URIs
    private static class c implements com.a.a.b.d.b {
        private final com.a.a.b.d.b a_4;

        public c(com.a.a.b.d.b downloader) {
            this.a_4 = downloader;
        }

        @Override
        public InputStream a(String imageUri, Object extra) {
            // The delegate is called before the scheme check, so its exceptions reach the caller
            // for every scheme. Only HTTP and HTTPS results are wrapped.
            InputStream imageStream = a_4.a(imageUri, extra);
            switch (com.a.a.b.d.b.a.a(imageUri)) {
                case HTTP:
                case HTTPS:
                    return new com.a.a.b.a.c(imageStream);
                default:
                    return imageStream;
            }
        }
    }

    /**
     * Each setter returns the builder for chaining; `b()` finishes the build.
     */
    public static class a {
        private Context b;

        private int c_3 = 0;
        private int d_3 = 0;
        private int e = 0;
        private int f = 0;
        private com.a.a.b.g.a g_3 = null;
        private Executor h = null;
        private Executor i = null;
        private boolean j = false;
        private boolean k = false;
        private int l = 3;
        private int m = Thread.NORM_PRIORITY - 2;
        private boolean n = false;
        public static final g a = g.FIFO;
        private g o = a;
        private int p = 0;
        private long q = 0L;
        private int r = 0;
        private com.a.a.a.b.b s = null;
        private com.a.a.a.a.a_2 t = null;
        private com.a.a.a.a.b.a u = null;
        private com.a.a.b.d.b v = null;
        private com.a.a.b.b.b w;
        private c_2 x = null;

        private boolean y = false;

        public a(Context context) {
            // Keeps the application context rather than the context passed in; a null context
            // throws `NullPointerException` here.
            this.b = context.getApplicationContext();
        }

        /**
         * Sets `n`, which makes `c()` wrap the memory cache `s` in `com.a.a.a.b.a.a`.
         */
        public a a() {
            n = true;
            return this;
        }

        public a a(com.a.a.a.b.b memoryCache) {
            // A nonzero `p` only logs a message; the given cache is still stored.
            if (p != 0) {
                com.a.a.c.c.c("memoryCache() and memoryCacheSize() calls overlap each other");
            }
            this.s = memoryCache;
            return this;
        }

        public a a(c_2 options) {
            this.x = options;
            return this;
        }

        /**
         * `c()` must run before the constructor, which copies fields without any null checks.
         */
        public e_2 b() {
            c();
            return new e_2(this);
        }

        /**
         * Flags `j` and `k` record that an executor was supplied instead of created. `u` is
         * created before `t` because `t`'s factory takes it. The `n` wrap runs after the default
         * for `s`, so it covers both supplied and default caches.
         */
        private void c() {
            if (h == null) {
                h = a_2.a(l, m, o);
            } else {
                j = true;
            }
            if (i == null) {
                i = a_2.a(l, m, o);
            } else {
                k = true;
            }
            if (t == null) {
                if (u == null) {
                    u = a_2.b();
                }
                t = a_2.a(b, u, q, r);
            }
            if (s == null) {
                s = a_2.a(b, p);
            }
            if (n) {
                s = new com.a.a.a.b.a.a(s, d.a());
            }
            if (v == null) {
                v = a_2.a(b);
            }
            if (w == null) {
                w = a_2.a(y);
            }
            if (x == null) {
                x = c_2.t();
            }
        }
    }
}
