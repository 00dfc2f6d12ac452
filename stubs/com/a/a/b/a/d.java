// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.b.a;

/** How an image is sized when decoded. */
public enum d {
    /** Full size. */
    NONE,
    /** Subsampled by powers of 2 until no larger than the target size. */
    EXACTLY
}
