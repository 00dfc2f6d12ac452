// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.b.a;

/** Why an image failed to load: its kind and the cause (may be null). */
public final class b {
    public enum a { IO_ERROR, DECODING_ERROR, OUT_OF_MEMORY, UNKNOWN }

    public final a type;
    public final Throwable cause;

    public b(a type, Throwable cause) {
        this.type = type;
        this.cause = cause;
    }
}
