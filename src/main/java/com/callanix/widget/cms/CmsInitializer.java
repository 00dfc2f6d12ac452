/*
 * Reads assets/cms.json as one UTF-8 string and passes it to CmsHelper.setData. A missing asset or
 * an empty file throws out of init to the caller, and nothing is set.
 */
package com.callanix.widget.cms;

import android.content.Context;

import com.kovacnicaCmsLibrary.CmsHelper;

import java.io.InputStream;
import java.util.Scanner;

/** Loads the bundled CMS data from assets/cms.json and hands it to CmsHelper. */
public class CmsInitializer {
    private final Context context;

    public CmsInitializer(Context context) {
        this.context = context;
    }

    public void init() throws Exception {
        try (InputStream in = context.getAssets().open("cms.json")) {
            // The "\\A" delimiter makes the whole stream one token. try-with-resources closes the
            // asset even when setData throws.
            CmsHelper.setData(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }
}
