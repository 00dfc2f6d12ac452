// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.b.a;

/** Order in which queued load tasks run. */
public enum g {
    FIFO
}
