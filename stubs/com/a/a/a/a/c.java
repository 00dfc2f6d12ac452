// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.a.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/** Disk cache in one folder; keeps the most recently used files within a total size and count (0 = no limit). */
public class c implements a_2 {
    private final File dir;
    private final com.a.a.a.a.b.a names;
    private final long maxSize;
    private final int maxCount;

    public c(File dir, com.a.a.a.a.b.a names, long maxSize, int maxCount) {
        this.dir = dir;
        this.names = names;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
    }

    @Override
    public File a(String uri) {
        File file = new File(dir, names.a(uri));
        if (!file.isFile()) return null;
        file.setLastModified(System.currentTimeMillis());
        return file;
    }

    @Override
    public File a(String uri, InputStream in) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
        File tmp = File.createTempFile("img", ".tmp", dir);
        File file = new File(dir, names.a(uri));
        try (OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("Cannot write " + file);
        }
        trim();
        return file;
    }

    /** Deletes the least recently used files beyond the limits, always keeping the newest. */
    private synchronized void trim() {
        if (maxSize <= 0 && maxCount <= 0) return;
        File[] files = dir.listFiles((d, name) -> !name.endsWith(".tmp"));
        if (files == null) return;
        Arrays.sort(files, (f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified()));
        long size = 0;
        for (int i = 0; i < files.length; i++) {
            size += files[i].length();
            if (i > 0 && ((maxSize > 0 && size > maxSize) || (maxCount > 0 && i >= maxCount))) files[i].delete();
        }
    }
}
