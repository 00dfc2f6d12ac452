// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.b.a;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Network stream whose skip(n) goes on when a slow connection makes skip() return 0 early. */
public class c extends FilterInputStream {
    public c(InputStream in) {
        super(in);
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = 0;
        while (skipped < n) {
            long step = in.skip(n - skipped);
            if (step == 0) {
                if (read() < 0) break;
                step = 1;
            }
            skipped += step;
        }
        return skipped;
    }
}
