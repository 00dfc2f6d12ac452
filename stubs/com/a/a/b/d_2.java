// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.b;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.a.a.b.a.b;
import com.a.a.b.a.e;
import com.a.a.c.c;
import com.a.a.c.d;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/** The image loader. */
public final class d_2 {
    private static final d_2 INSTANCE = new d_2();

    private final Handler main = new Handler(Looper.getMainLooper());
    /** The URI each view was last given; results for older ones are reported cancelled. */
    private final Map<ImageView, String> latest = Collections.synchronizedMap(new WeakHashMap<>());
    private volatile e_2 config;

    public static d_2 a() {
        return INSTANCE;
    }

    /** Takes the configuration once; later calls are ignored with a warning. */
    public synchronized void a(e_2 configuration) {
        if (config != null) c.c("Image loader already configured; new configuration ignored");
        else config = configuration;
    }

    /**
     * Loads uri into view: at once from the memory cache, else on the task executor from the disk
     * cache or the downloader. Reports started now, then complete, failed or cancelled on the main
     * thread.
     */
    public void a(String uri, ImageView view, com.a.a.b.f.a listener) {
        e_2 cfg = config;
        listener.a(uri, view);
        latest.put(view, uri);
        e size = cfg.a();
        String key = d.a(uri, size);
        Bitmap cached = cfg.r.cacheInMemory ? cfg.n.a(key) : null;
        if (cached != null) {
            finish(uri, view, listener, cached, null);
            return;
        }
        cfg.g_3.execute(() -> {
            Bitmap bitmap = null;
            b failure = null;
            try {
                File file = cfg.o.a(uri);
                if (file == null) {
                    try (InputStream in = cfg.t.a(uri, null)) {
                        file = cfg.o.a(uri, in);
                    }
                }
                bitmap = cfg.q.a(file, size, cfg.r);
                if (bitmap == null) failure = new b(b.a.DECODING_ERROR, null);
                else if (cfg.r.cacheInMemory) cfg.n.a(key, bitmap);
            } catch (IOException | UncheckedIOException ex) {
                failure = new b(b.a.IO_ERROR, ex);
            } catch (OutOfMemoryError ex) {
                failure = new b(b.a.OUT_OF_MEMORY, ex);
            } catch (RuntimeException ex) {
                failure = new b(b.a.UNKNOWN, ex);
            }
            finish(uri, view, listener, bitmap, failure);
        });
    }

    private void finish(String uri, ImageView view, com.a.a.b.f.a listener, Bitmap bitmap, b failure) {
        main.post(() -> {
            if (!uri.equals(latest.get(view))) {
                listener.b(uri, view);
            } else if (bitmap != null) {
                view.setImageBitmap(bitmap);
                listener.a(uri, view, bitmap);
            } else {
                c.c("Failed to load " + uri + ": " + failure.type + " " + failure.cause);
                listener.a(uri, view, failure);
            }
        });
    }
}
