// Plain stand-in for the missing Kovacnica CMS ad library (not the real one).
package com.kovacnicaCmsLibrary.models.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class CmsAd {
    private final String title, callToAction, imageUrl;
    private View view;

    public CmsAd(String title, String callToAction, String imageUrl) {
        this.title = title;
        this.callToAction = callToAction;
        this.imageUrl = imageUrl;
    }

    public String getTitle() { return title; }

    public String getCallToAction() { return callToAction; }

    public String getImageUrl() { return imageUrl; }

    /** Keeps the view; the stand-in tracks no clicks. */
    public void registerView(Activity activity, View view) {
        this.view = view;
    }

    public View getMustView(Context context) {
        TextView label = new TextView(context);
        label.setText("Ad");
        return label;
    }
}
