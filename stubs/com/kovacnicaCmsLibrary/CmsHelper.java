// Plain stand-in for the missing Kovacnica CMS ad library (not the real one).
// No server: it serves only the CMS data the app hands to setData.
package com.kovacnicaCmsLibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kovacnicaCmsLibrary.models.ads.CmsAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class CmsHelper {
    static boolean fromServer, crossPromotion;
    static volatile String data;
    static final Map<String, String> types = new LinkedHashMap<>();
    private static final Map<String, ArrayList<CmsAd>> nativeAds = new LinkedHashMap<>();

    public static void configure(boolean fromServer, boolean crossPromotion) {
        CmsHelper.fromServer = fromServer;
        CmsHelper.crossPromotion = crossPromotion;
    }

    /** Extra member: takes the CMS data as {"placements":[{"id","type","ads":[...]}]}. */
    public static synchronized void setData(String json) throws JSONException {
        JSONArray placements = new JSONObject(json).getJSONArray("placements");
        types.clear();
        nativeAds.clear();
        for (int i = 0; i < placements.length(); i++) {
            JSONObject p = placements.getJSONObject(i);
            types.put(p.getString("id"), p.getString("type"));
            ArrayList<CmsAd> list = new ArrayList<>();
            JSONArray ads = p.optJSONArray("ads");
            for (int j = 0; ads != null && j < ads.length(); j++) {
                JSONObject a = ads.getJSONObject(j);
                list.add(new CmsAd(a.optString("title"), a.optString("callToAction"), a.optString("image")));
            }
            nativeAds.put(p.getString("id"), list);
        }
        data = json;
    }

    public static boolean isReady(Context context, String id) {
        return types.containsKey(id);
    }

    public static boolean showAd(Activity activity, String id) { return open(activity, id); }

    public static boolean tryShowAd(Activity activity, String id) { return open(activity, id); }

    public static boolean showIfReady(Context context, String id) { return open(context, id); }

    public static boolean show(Context context, String id) { return open(context, id); }

    /** A plain dialog naming the ad; a video's "Watch to the end" reports it completed before closed. */
    private static boolean open(Context context, final String id) {
        String type = types.get(id);
        if (!"video".equals(type) && !"interstitial".equals(type)) return false;
        DialogInterface.OnClickListener close = (dialog, which) -> {
            if (!(context instanceof CmsBaseActivity)) return;
            if (which == DialogInterface.BUTTON_POSITIVE) ((CmsBaseActivity) context).onRewardedVideoCompleted(id);
            ((CmsBaseActivity) context).onAdClosed(id);
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("Ad").setMessage(id).setCancelable(false).setNegativeButton("Close", close);
        if ("video".equals(type)) builder.setPositiveButton("Watch to the end", close);
        builder.show();
        return true;
    }

    public static ViewGroup getBannerView(Activity activity, String id) {
        if (!"banner".equals(types.get(id))) return null;
        FrameLayout frame = new FrameLayout(activity);
        TextView text = new TextView(activity);
        text.setText("Ad");
        text.setTextColor(Color.WHITE);
        text.setBackgroundColor(Color.DKGRAY);
        text.setGravity(Gravity.CENTER);
        frame.addView(text, new FrameLayout.LayoutParams(-1, -1));
        float dp = activity.getResources().getDisplayMetrics().density;
        frame.setMinimumWidth((int) (320 * dp)); // a standard banner, 320 x 50 dp
        frame.setMinimumHeight((int) (50 * dp));
        return frame;
    }

    public static ArrayList<CmsAd> getNativeAds(Activity activity, String id) {
        return new ArrayList<>(nativeAds.getOrDefault(id, new ArrayList<>()));
    }
}
