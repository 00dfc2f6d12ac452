// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.b.b;

import android.graphics.Bitmap;

import com.a.a.b.a.e;
import com.a.a.b.c_2;

import java.io.File;

/** Decodes image files. */
public interface b {
    /** Returns the bitmap, or null when the file is not an image. */
    Bitmap a(File file, e size, c_2 options);
}
