// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

/** Hears how a load goes: started, cancelled (the view got another URI), failed, complete. */
public interface a {
    void a(String uri, View view);

    void b(String uri, View view);

    void a(String uri, View view, com.a.a.b.a.b failure);

    void a(String uri, View view, Bitmap bitmap);
}
