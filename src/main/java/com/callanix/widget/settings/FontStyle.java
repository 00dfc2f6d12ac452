package com.callanix.widget.settings;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Class which store font info.
 */
public class FontStyle {
    public String label;
    public String value;
    public String hint;
    public String extra;
    public Typeface typeface;
    public String fontFile;
    public boolean active;

    public FontStyle(Context context, String fontFile, String label, String value, String hint, String extra, boolean active) {
        this.fontFile = fontFile;
        this.label = label;
        this.value = value;
        this.hint = hint;
        this.extra = extra;
        // The typeface is loaded from the assets when the object is built, so fontFile must name
        // an existing asset or the constructor throws.
        typeface = Typeface.createFromAsset(context.getAssets(), fontFile);
        this.active = active;
    }
}
