package com.callanix.widget.cms;

import android.content.Context;

import com.kovacnicaCmsLibrary.CmsHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** Loads the bundled CMS data from assets/cms.json and hands it to CmsHelper. */
public class CmsInitializer {
    private final Context context;

    public CmsInitializer(Context context) {
        this.context = context;
    }

    public void init() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open("cms.json")) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        CmsHelper.setData(out.toString("UTF-8"));
    }
}
