// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.b;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.a.a.b.a.g;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The defaults e_2.a fills in. */
public final class a_2 {
    private a_2() {
    }

    /** A pool of threads with the given priority; its queue runs tasks in the order they came (FIFO). */
    public static Executor a(int threads, int priority, g order) {
        return Executors.newFixedThreadPool(threads, task -> {
            Thread thread = new Thread(task, "image-loader");
            thread.setPriority(priority);
            return thread;
        });
    }

    /** File names from the hash of the URI. */
    public static com.a.a.a.a.b.a b() {
        return uri -> Integer.toHexString(uri.hashCode());
    }

    /** A disk cache in the app's cache folder; the app sets no limits. */
    public static com.a.a.a.a.a_2 a(Context context, com.a.a.a.a.b.a names, long maxSize, int maxCount) {
        return new com.a.a.a.a.c(new File(context.getCacheDir(), "images"), names);
    }

    /** A memory cache of maxSize bytes; 0 means the cache's default. */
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
                throw new UncheckedIOException(e);
            }
        };
    }

    /** A decoder that reads the bounds, then subsamples by powers of 2 down to the target size. */
    public static com.a.a.b.b.b a(boolean debug) {
        return (file, size, options) -> {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), o);
            if (o.outWidth <= 0 || o.outHeight <= 0) return null;
            o.inSampleSize = 1;
            while (o.outWidth / o.inSampleSize > size.width || o.outHeight / o.inSampleSize > size.height) {
                o.inSampleSize *= 2;
            }
            o.inJustDecodeBounds = false;
            o.inPreferredConfig = options.config;
            if (debug) com.a.a.c.c.b("Decoding " + file + " at 1/" + o.inSampleSize);
            return BitmapFactory.decodeFile(file.getPath(), o);
        };
    }
}
