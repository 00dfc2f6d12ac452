// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.b;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.a.a.b.a.d;
import com.a.a.b.a.g;
import com.a.a.c.c;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** The defaults e_2.a fills in. */
public final class a_2 {
    private a_2() {
    }

    /** A pool of threads with the given priority, running tasks in the order they came (FIFO). */
    public static Executor a(int threads, int priority, g order) {
        return new ThreadPoolExecutor(threads, threads, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(), task -> {
            Thread thread = new Thread(task, "image-loader");
            thread.setPriority(priority);
            return thread;
        });
    }

    /** File names from the hash of the URI. */
    public static com.a.a.a.a.b.a b() {
        return uri -> Integer.toHexString(uri.hashCode());
    }

    /** A disk cache in the app's cache folder; 0 means no limit. */
    public static com.a.a.a.a.a_2 a(Context context, com.a.a.a.a.b.a names, long maxSize, int maxCount) {
        return new com.a.a.a.a.c(new File(context.getCacheDir(), "images"), names, maxSize, maxCount);
    }

    /** A memory cache of maxSize bytes; 0 means the cache's default, 1/8 of the heap. */
    public static com.a.a.a.b.b a(Context context, int maxSize) {
        return maxSize > 0 ? new com.a.a.a.b.a.c(maxSize) : new com.a.a.a.b.a.c();
    }

    /** Downloader: HTTP(S) through HttpURLConnection, other schemes through the content resolver. */
    public static com.a.a.b.d.b a(Context context) {
        return (uri, extra) -> {
            try {
                switch (com.a.a.b.d.b.a.a(uri)) {
                    case HTTP:
                    case HTTPS:
                        HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
                        connection.setConnectTimeout(5000);
                        connection.setReadTimeout(20000);
                        int code = connection.getResponseCode();
                        if (code != HttpURLConnection.HTTP_OK) {
                            connection.disconnect();
                            throw new IOException("HTTP " + code + " for " + uri);
                        }
                        return connection.getInputStream();
                    case UNKNOWN:
                        throw new IllegalArgumentException("Unsupported image URI: " + uri);
                    default:
                        InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri));
                        if (in == null) throw new FileNotFoundException(uri);
                        return in;
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        };
    }

    /** A decoder that reads the bounds first, then subsamples for d.EXACTLY; debug logs each decode. */
    public static com.a.a.b.b.b a(boolean debug) {
        return (file, size, options) -> {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), o);
            if (o.outWidth <= 0 || o.outHeight <= 0) return null;
            int sample = 1;
            while (options.b() == d.EXACTLY && (o.outWidth / sample > size.a() || o.outHeight / sample > size.b())) {
                sample *= 2;
            }
            o.inJustDecodeBounds = false;
            o.inSampleSize = sample;
            o.inPreferredConfig = options.c();
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), o);
            if (debug) c.b("Decoded " + file + " at 1/" + sample + ": " + o.outWidth + "x" + o.outHeight);
            return bitmap;
        };
    }
}
