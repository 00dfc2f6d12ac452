// Part of a small replacement of the missing image-loader library, written from its callers.
package com.a.a.a.a;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Disk cache in one folder, without limits. */
public class c implements a_2 {
    private final File dir;
    private final com.a.a.a.a.b.a names;

    public c(File dir, com.a.a.a.a.b.a names) {
        this.dir = dir;
        this.names = names;
    }

    @Override
    public File a(String uri) {
        File file = new File(dir, names.a(uri));
        return file.isFile() ? file : null;
    }

    @Override
    public File a(String uri, InputStream in) throws IOException {
        dir.mkdirs();
        File tmp = File.createTempFile("img", ".tmp", dir);
        File file = new File(dir, names.a(uri));
        Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return file;
    }
}
