// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

/** Hears how a load goes; all calls but a(String, View) come on the main thread. */
public interface a {
    /** Started. */
    void a(String uri, View view);

    /** Cancelled: the view was given another URI meanwhile. */
    void b(String uri, View view);

    void a(String uri, View view, com.a.a.b.a.b failure);

    void a(String uri, View view, Bitmap bitmap);
}
