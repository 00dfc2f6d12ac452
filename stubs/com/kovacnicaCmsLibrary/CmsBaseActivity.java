// Plain stand-in for the missing Kovacnica CMS ad library (not the real one).
package com.kovacnicaCmsLibrary;

import android.app.Activity;

public class CmsBaseActivity extends Activity {
    private boolean loadedReported, failedReported;

    @Override
    protected void onResume() {
        super.onResume();
        if (loadedReported) return;
        String data = CmsHelper.data;
        if (data != null) {
            loadedReported = true;
            onCmsDataLoaded(data);
            for (String id : CmsHelper.types.keySet()) {
                if ("banner".equals(CmsHelper.types.get(id))) onBannerLoaded(id);
                else onAdLoaded(id);
            }
        } else if (!failedReported) {
            failedReported = true;
            onBannerFailed("");
        }
    }

    public void onCmsDataLoaded(String response) {}

    public void onBannerLoaded(String id) {}

    public void onBannerFailed(String id) {}

    public void onAdLoaded(String id) {}

    public void onAdClosed(String id) {}

    public void onRewardedVideoCompleted(String id) {}
}
