// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.a.a.b;

/** Turns an image URI into a file name for the disk cache. */
public interface a {
    String a(String uri);
}
