// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.b.g;

/** Bitmap processor type held by the configuration; nothing here calls it, so it has no members. */
public interface a {
}
