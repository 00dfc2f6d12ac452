// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.b.a;

import java.io.FilterInputStream;
import java.io.InputStream;

/** The wrapper that e_2 puts around network streams. */
public class c extends FilterInputStream {
    public c(InputStream in) {
        super(in);
    }
}
