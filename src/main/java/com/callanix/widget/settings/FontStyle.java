package com.callanix.widget.settings;

import android.content.Context;
import android.graphics.Typeface;

/**
 * One design: its font, colour, background and icon prefixes, icon tint, and whether it is locked.
 */
public class FontStyle {
    public String color;
    public String backgroundPrefix;
    public String imgMask;
    public String imgPrefix;
    public Typeface typeface;
    public String fontFile;
    public boolean locked;

    public FontStyle(Context context, String fontFile, String color, String backgroundPrefix, String imgMask, String imgPrefix, boolean locked) {
        this.fontFile = fontFile;
        this.color = color;
        this.backgroundPrefix = backgroundPrefix;
        this.imgMask = imgMask;
        this.imgPrefix = imgPrefix;
        // The typeface is loaded from the assets when the object is built, so fontFile must name
        // an existing asset or the constructor throws.
        typeface = Typeface.createFromAsset(context.getAssets(), fontFile);
        this.locked = locked;
    }
}
