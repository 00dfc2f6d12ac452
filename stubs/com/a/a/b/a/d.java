// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.b.a;

/** How an image is sized when decoded: EXACTLY subsamples by powers of 2 down to the target size. */
public enum d {
    EXACTLY
}
