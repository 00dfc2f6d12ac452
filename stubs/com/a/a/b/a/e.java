// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.b.a;

/** An image size in pixels. */
public final class e {
    public final int width, height;

    public e(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
