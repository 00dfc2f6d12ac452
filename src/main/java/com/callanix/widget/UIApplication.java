package com.callanix.widget;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.CleanDigitalClocklappboratory.R;
import com.a.a.a.b.a.c;
import com.a.a.b.a.d;
import com.a.a.b.c_2;
import com.a.a.b.d_2;
import com.a.a.b.e_2;
import com.callanix.widget.cms.CmsInitializer;
import com.facebook.ads.AdSettings;
import com.kovacnicaCmsLibrary.CmsHelper;

public class UIApplication extends Application{
    public static float density;

    public static float screenWidth;
    public static float screenHeight;

    public static double screenDiagonal;
    public static double screenInches;

    @Override
    public void onCreate() {
        super.onCreate();

        // Fills the static screen fields before any activity starts. The returned value is the
        // screen diagonal in inches.
        screenDiagonal = computeScreenMetrics(getApplicationContext());

        AdSettings.addTestDevice("a3cf6bdea29e0c601d044f2cc062db26");
        AdSettings.addTestDevice("ec86ac2fd72fc86368a441b34ed9e1a0");
        AdSettings.addTestDevice("414935772fbea55bb0674ed2e7d55d82");
        AdSettings.addTestDevice("53A3E7FCE9CA25842655059AA26BADE5");
        AdSettings.addTestDevice("0E87BE6AE1B04D1D55ACEEFBDDF1D6FE");
        AdSettings.addTestDevice("8085672d1461ebcb0d70fd42ccbc5dd7");
        AdSettings.addTestDevice("397afbad9c952d6c960b5a64afe804f6");
        AdSettings.addTestDevice("3522566da7a2b7878bd7de438f1f45d6");
        AdSettings.addTestDevice("a9a9c5e9d3b10a4f5ae8b122b8a0dcb7");
        AdSettings.addTestDevice("fb6bc23c22ec58a7116a3716ea03497f");
        AdSettings.addTestDevice("8D7D12046CBF154B6993933C5982355E");
        // Each flag is true only when its string resource reads "YES", in any letter case. Any
        // other value turns that feature off.
        CmsHelper.configure(getString(R.string.CMSfromServer).equalsIgnoreCase("YES"), getString(R.string.crossPromotion).equalsIgnoreCase("YES"));

        initImageLoader();

        CmsInitializer cmsInitializer = new CmsInitializer(getApplicationContext());
        // Any exception from CMS start-up is dropped, so the application still starts without it.
        try {
            cmsInitializer.init();
        } catch (Exception e) {
        }

    }

    private void initImageLoader() {
        c_2 defaultOptions = new c_2.a().a(true).a(d.EXACTLY).a(Bitmap.Config.RGB_565).a();

        e_2 imageLoaderConfig = new e_2.a(getApplicationContext()).a(defaultOptions).a(new c()).b();

        d_2.a().a(imageLoaderConfig);
    }

    /**
     * Returns the diagonal in inches and also sets screenInches, density, screenWidth and
     * screenHeight. Example: 1080 x 1920 px at 480 dpi gives sqrt(2.25² + 4²) ≈ 4.59.
     */
    public static double computeScreenMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        double x = Math.pow((double) dm.widthPixels / dm.densityDpi, 2);
        double y = Math.pow((double) dm.heightPixels / dm.densityDpi, 2);

        DisplayMetrics displaymetrics = context.getResources().getDisplayMetrics();

        screenInches=Math.sqrt(displaymetrics.widthPixels*displaymetrics.widthPixels+displaymetrics.heightPixels*displaymetrics.heightPixels)/displaymetrics.densityDpi;
        density = displaymetrics.density;

        //RESPONSIVE DP factor
        if (screenInches > 9) {
            // Larger screens get a bigger scale factor: above 9 inches it is x2, above 6 inches
            // x1.5, otherwise the system density. DesignAdapter uses the same thresholds.
            density = density * 2;
        } else if (screenInches >  6.0) {
            density = (float) (density * 1.5);
        }

        Display display = wm.getDefaultDisplay();

        screenWidth = display.getWidth();
        screenHeight = display.getHeight();

        return Math.sqrt(x+y);
    }
}
