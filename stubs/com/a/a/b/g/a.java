// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.b.g;

/** Bitmap processor type held by the configuration; nothing calls it. */
public interface a {
}
