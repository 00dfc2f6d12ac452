// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.a.a;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** Disk cache of image files by URI. */
public interface a_2 {
    File a(String uri);

    File a(String uri, InputStream in) throws IOException;
}
