/*
 * Draws a home-screen clock widget as bitmaps and pushes them to the launcher through RemoteViews.
 * The provider records in PrefsStore whether the widget is active and starts or stops
 * UpdateService. Lifecycle updates, weather callbacks and the refresh button all lead back to that
 * service. UpdateService listens for minute ticks and for clock, time-zone, date and connectivity
 * changes, and on each one rebuilds the whole widget. Time, date and temperature are drawn as text
 * into bitmaps, background and icons are looked up by name from design prefixes in PrefsStore, and
 * icons are tinted unless the tint setting is "none".
 */
package com.callanix.widget.customComponents;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.CleanDigitalClocklappboratory.R;
import com.callanix.widget.MainActivity;
import com.callanix.widget.weather.PrefsStore;
import com.callanix.widget.weather.WeatherLoader;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.util.Calendar;

public class ClockWidget extends AppWidgetProvider implements WeatherLoader.WeatherCallback {

    /**
     * Set in onEnabled and onDisabled before saveActive runs, because saveActive reaches
     * PrefsStore through this field rather than through a parameter.
     */
    public Context context;
    /**
     * Static handle to the provider from its last onEnabled call; UpdateService passes it to
     * WeatherLoader as the callback when connectivity returns.
     */
    static ClockWidget instance;
    /**
     * Custom action carried by the refresh button's broadcast; updateWidget builds that broadcast
     * and onReceive matches on it.
     */
    public static String widgetButtonAction = "android.appwidget.action.WIDGET_BUTTON";

    public ClockWidget() {
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        this.context = context;
        // Stores "widgetactive" as false once the last widget instance is removed, then stops the
        // redraw service.
        saveActive(false);
        context.stopService(new Intent(context, UpdateService.class));
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        this.context = context;
        saveActive(true);
        instance = this;
        // Starting the service runs its onCreate, which registers the time receiver, and then
        // onStart, which draws the first frame.
        context.startService(new Intent(context, UpdateService.class));

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetId) {
        super.onUpdate(context, appWidgetManager, appWidgetId);
        // Each update request from the system starts UpdateService again; if it is already
        // running, only onStart runs, giving one redraw.
        context.startService(new Intent(context, UpdateService.class));
    }

    @Override
    public void onWeatherReady(Context context) {
        // When weather data is ready the service is started again, which forces a redraw that
        // reads temperature and icon from PrefsStore.
        context.startService(new Intent(context, UpdateService.class));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // The base class has already handled the standard widget actions; the refresh action also
        // starts a WeatherLoader with this provider as its callback.
        if (widgetButtonAction.equals(intent.getAction())) {
            new WeatherLoader(context, this);
        }
    }

    private void saveActive(boolean active) {
        // Reads the context field, so that field must be assigned before this runs.
        PrefsStore.getInstance(context).putBoolean("widgetactive", active);
    }

    @SuppressLint("DefaultLocale")
    public static final class UpdateService extends Service {
        private String amLabel;
        private String pmLabel;
        private Calendar calendar;
        /**
         * Shared by every instance of the service and filled once by the static block below.
         */
        private static final IntentFilter timeFilter        = new IntentFilter();

        static {
            // TIME_TICK fires every minute and is delivered only to receivers registered at
            // runtime, so the service registers in onCreate.
            timeFilter.addAction(Intent.ACTION_TIME_TICK);
            timeFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
            timeFilter.addAction(Intent.ACTION_TIME_CHANGED);
            timeFilter.addAction(Intent.ACTION_DATE_CHANGED);
            timeFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        }

        /**
         * Receiver for clock changes.
         */
        private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                // A clock, zone or date change rebuilds the calendar and the AM/PM labels. A
                // connectivity change reloads weather only when a network is up. Every action,
                // TIME_TICK included, falls through to a redraw.
                if (action.equals(Intent.ACTION_TIME_CHANGED) ||
                        action.equals(Intent.ACTION_TIMEZONE_CHANGED) ||
                        action.equals(Intent.ACTION_DATE_CHANGED)) {
                    initTimeFormat();
                }else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)){
                    if (isNetworkConnected(context)){
                        new WeatherLoader(getApplicationContext(), instance);
                    }
                }

                updateWidget();
            }
        };

        @Override
        public void onCreate() {
            super.onCreate();

            initTimeFormat();
            // Registered after initTimeFormat so that the first tick never finds a null calendar;
            // onDestroy unregisters it to match.
            registerReceiver(timeReceiver, timeFilter);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            unregisterReceiver(timeReceiver);
        }

        @Override
        public void onStart(Intent intent, int startId) {
            super.onStart(intent, startId);
            // A null intent, which comes when the system restarts the service without one, skips
            // the redraw; the next tick redraws instead.
            if (intent != null) {
                updateWidget();
            }
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        private void updateWidget() {
            // Builds a complete RemoteViews for the one design layout every time; nothing from the
            // previous frame is reused.
            RemoteViews views = new RemoteViews(getPackageName(),R.layout.design_1_layout_n);

            DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(getApplicationContext());

            // Refreshes the cached calendar to now; the time, the date and the AM/PM choice below
            // all read from it.
            calendar.setTimeInMillis(System.currentTimeMillis());

            // When "fontName" is absent, seeds all five design keys from the first entry of each
            // design array, so a first run has a font, colour, background, icon prefix and tint.
            // Only that one key is checked.
            if (!PrefsStore.getInstance(getApplicationContext()).contains("fontName")) {
                PrefsStore.getInstance(getApplicationContext()).putString("fontName", getResources().getStringArray(R.array.designFont)[0]);
                PrefsStore.getInstance(getApplicationContext()).putString("designColor", getResources().getStringArray(R.array.designColor)[0]);
                PrefsStore.getInstance(getApplicationContext()).putString( "designBGPrefix", getResources().getStringArray(R.array.designBackgroundPrefix)[0]);
                PrefsStore.getInstance(getApplicationContext()).putString("designIMGPrefix", getResources().getStringArray(R.array.designImgPrefix)[0]);
                PrefsStore.getInstance(getApplicationContext()).putString("designColorMaxPrefix", getResources().getStringArray(R.array.designImgMask)[0]);

            }

            // With a redraw every minute, this starts a WeatherLoader at :00 and :30; a redraw for
            // another reason in those minutes starts one again.
            if (calendar.get(Calendar.MINUTE)%30 == 0) {
                new WeatherLoader(this);
            }

            // Background
            int imgResourceID = getResources().getIdentifier(PrefsStore.getInstance(getApplicationContext()).getString("designBGPrefix", "") + "_bg", "drawable", getPackageName());
            // getIdentifier returns 0 when no drawable has that name, so a missing background
            // leaves the layout's own image in place.
            if(imgResourceID > 0) views.setImageViewResource(R.id.bgID, imgResourceID);

            // Time

            DisplayMetrics dm = getApplicationContext().getResources().getDisplayMetrics();
            // The screen diagonal in inches. Example: 1080x1920 at 420 dpi gives
            // sqrt(4852800)/420 ≈ 5.25, so dp is not scaled. Above 9 inches dp doubles; above 6 it
            // is multiplied by 1.5.
            double screenInches = Math.sqrt(dm.widthPixels * dm.widthPixels + dm.heightPixels * dm.heightPixels)/dm.densityDpi;
            float dp = dm.density;

            if (screenInches>9){
                dp *=2;
            }else if(screenInches>6){
                dp *=1.5;
            }

            // At 420 dpi with no screen scaling (dp 2.625), the width is 175*2.625+0.5 = 459.875,
            // cast to 459 px, and the height is 131 px; adding 0.5 before the int cast rounds to
            // the nearest pixel.
            Bitmap bm = Bitmap.createBitmap((int) (175*dp+0.5f), (int) (50*dp+0.5f), Bitmap.Config.ARGB_4444);
            Canvas c = new Canvas(bm);
            Paint p = new Paint();
            // The font file name comes from PrefsStore and is loaded from assets again on every
            // redraw.
            Typeface custFont = Typeface.createFromAsset(getApplicationContext().getAssets(), PrefsStore.getInstance(getApplicationContext()).getString("fontName", "appFont.ttf"));
            p.setAntiAlias(true);
            p.setSubpixelText(true);
            p.setTypeface(custFont);
            p.setStyle(Paint.Style.FILL);
            p.setColor(Color.parseColor(PrefsStore.getInstance(getApplicationContext()).getString("designColor", getString(R.string.defaultDesignColor))));
            p.setTextSize((int)(48*dp+0.5f));
            p.setTextAlign(Paint.Align.CENTER);

            // 24-hour time is zero-padded (9 becomes "09"); 12-hour time is not, and HOUR 0 shows
            // as "12". Minutes are padded below, so 14:07 in 12-hour mode gives "2:07".
            String timeString = is24Hour(getApplicationContext()) ? (calendar.get(Calendar.HOUR_OF_DAY) < 10 ? "0" : "") + String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) : (calendar.get(Calendar.HOUR) == 0) ? "12" : String.valueOf(calendar.get(Calendar.HOUR)) ;
            timeString = timeString + ":";
            timeString = calendar.get(Calendar.MINUTE) < 10 ? timeString + "0" : timeString;
            timeString = timeString + String.valueOf(calendar.get(Calendar.MINUTE));

            // In 12-hour mode the time is centred at 77 dp with the AM/PM label to its right; in
            // 24-hour mode it is centred at 87 dp with no label.
            if (!is24Hour(getApplicationContext())) {
                Rect bounds = new Rect();
                p.getTextBounds(timeString, 0, timeString.length(), bounds);

                Rect apBounds = new Rect();
                String apString = (calendar.get(Calendar.AM_PM) == Calendar.AM) ? amLabel : pmLabel;

                c.drawText(timeString, (int) (77*dp+0.5f), 47*dp + 0.5f, p);

                // The label's bounds are measured after this size change, and the time's bounds
                // were measured before it, so each uses its own size.
                p.setTextSize((int)(14*dp+0.5f));
                p.getTextBounds(apString, 0, apString.length(), apBounds);
                p.setTextAlign(Paint.Align.LEFT);
                // x is the time's centre plus half its width plus a 3 dp gap, so the label starts
                // just past the last digit. y raises the baseline by the time's height and lowers
                // it by the label's, which puts the label's top roughly level with the top of the
                // digits.
                c.drawText(apString, (int)(77*dp+0.5f) + bounds.width()/2 + (3*dp + 0.5f), 47*dp + 0.5f - bounds.height()+apBounds.height(), p);
            } else {
                c.drawText(timeString, (int)(87*dp+0.5f), 47*dp + 0.5f, p);
            }

            views.setImageViewBitmap(R.id.timeI, bm);


            // Date
            bm = Bitmap.createBitmap((int)(82*dp+0.5f), (int)(10*dp+0.5f), Bitmap.Config.ARGB_4444);
            c = new Canvas(bm);
            p = new Paint();
            p.setAntiAlias(true);
            p.setSubpixelText(true);
            p.setTypeface(custFont);
            p.setTextSize(12 * dp + 0.5f);
            p.setColor(Color.parseColor(PrefsStore.getInstance(getApplicationContext()).getString("designColor", getString(R.string.defaultDesignColor))));
            p.setTextAlign(Paint.Align.LEFT);

            // Uses the short date format from the user's system setting, drawn from x 0 with its
            // baseline at the bottom edge of the bitmap.
            c.drawText(dateFormat.format(calendar.getTime()), 0, (int)(10*dp +0.5f), p);

            views.setImageViewBitmap(R.id.dateI, bm);


            // Temperature
            bm = Bitmap.createBitmap((int)(90*dp +0.5f), (int)(25*dp+0.5f), Bitmap.Config.ARGB_4444);
            c = new Canvas(bm);
            p = new Paint();
            p.setAntiAlias(true);
            p.setSubpixelText(true);
            p.setTypeface(custFont);
            p.setTextSize(26 * dp + 0.5f);
            p.setColor(Color.parseColor(PrefsStore.getInstance(getApplicationContext()).getString("designColor", getString(R.string.defaultDesignColor))));
            p.setTextAlign(Paint.Align.LEFT);

            // Draws whatever string is stored under "designtempvalue"; if that key is absent, the
            // empty default draws nothing.
            c.drawText(PrefsStore.getInstance(getApplicationContext()).getString("designtempvalue", ""), 0, (int)(23*dp+0.5f), p);

            views.setImageViewBitmap(R.id.tempI, bm);

            // The weather icon's drawable name joins the icon prefix with the stored icon suffix,
            // which defaults to "_01d"; the log line below prints that name and the id found.
            int resourceID = getResources().getIdentifier(PrefsStore.getInstance(getApplicationContext()).getString("designIMGPrefix", "") + PrefsStore.getInstance(getApplicationContext()).getString("designtempicon", "_01d"), "drawable", getPackageName());

            Log.d("click", PrefsStore.getInstance(getApplicationContext()).getString("designIMGPrefix", "") + PrefsStore.getInstance(getApplicationContext()).getString("designtempicon", "_01d") + "  " + String.valueOf(resourceID));

            // The weather image is hidden when no drawable matches.
            if(resourceID> 0 ) {
                views.setViewVisibility(R.id.imageWeather, View.VISIBLE);

                // A tint of "none", in any letter case, shows the drawable unchanged; any other
                // value is parsed as a colour inside tintBitmap.
                if (PrefsStore.getInstance(getApplicationContext()).getString("designColorMaxPrefix", "").equalsIgnoreCase("none")){
                    views.setImageViewResource(R.id.imageWeather, resourceID);
                }else{
                    views.setImageViewBitmap(R.id.imageWeather, tintBitmap(resourceID, PrefsStore.getInstance(getApplicationContext()).getString("designColorMaxPrefix", "")));
                }

            }else{
                views.setViewVisibility(R.id.imageWeather, View.INVISIBLE);
            }

            // The info and refresh icons follow the same prefix and tint rules; if either is not
            // found, the layout keeps its own image.
            imgResourceID = getResources().getIdentifier(PrefsStore.getInstance(getApplicationContext()).getString("designIMGPrefix", "") + "_info", "drawable", getPackageName());

            if (imgResourceID > 0) {
                if (PrefsStore.getInstance(getApplicationContext()).getString("designColorMaxPrefix", "").equalsIgnoreCase("none")){
                    views.setImageViewResource(R.id.InfoImage, imgResourceID);
                }else{
                    views.setImageViewBitmap(R.id.InfoImage, tintBitmap(imgResourceID, PrefsStore.getInstance(getApplicationContext()).getString("designColorMaxPrefix", "")));
                }

            }

            imgResourceID = getResources().getIdentifier(PrefsStore.getInstance(getApplicationContext()).getString("designIMGPrefix", "") + "_refresh", "drawable", getPackageName());

            if (imgResourceID > 0) {

                if (PrefsStore.getInstance(getApplicationContext()).getString("designColorMaxPrefix", "").equalsIgnoreCase("none")){
                    views.setImageViewResource(R.id.imageRefresh, imgResourceID);
                }else{
                    views.setImageViewBitmap(R.id.imageRefresh, tintBitmap(imgResourceID, PrefsStore.getInstance(getApplicationContext()).getString("designColorMaxPrefix", "")));
                }

            }


            Intent refreshIntent = new Intent(widgetButtonAction, null, getApplicationContext(), ClockWidget.class);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across redraws.
            // ClockWidget.onReceive handles the broadcast, named explicitly so Android 8+ delivers it.
            views.setOnClickPendingIntent(R.id.imageRefresh, PendingIntent.getBroadcast(getApplicationContext(), 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT));


            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.putExtra("appWidgetId", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Copies the intent's own URI into its data; PendingIntent matching compares data but
            // ignores extras, so this brings the extras into the match.
            intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
            // A single PendingIntent opens MainActivity from the info icon, time, date,
            // temperature and weather icon.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.InfoImage, pendingIntent);
            views.setOnClickPendingIntent(R.id.timeI, pendingIntent);
            views.setOnClickPendingIntent(R.id.dateI, pendingIntent);
            views.setOnClickPendingIntent(R.id.tempI, pendingIntent);
            views.setOnClickPendingIntent(R.id.imageWeather, pendingIntent);


            ComponentName widget = new ComponentName(this, ClockWidget.class);
            // Passing the provider's ComponentName applies these views to every placed instance of
            // the widget.
            AppWidgetManager.getInstance(this).updateAppWidget(widget, views);
        }

        /**
         * Paints a solid bitmap in the parsed colour and then masks it with the source's alpha,
         * giving the drawable's shape in one flat colour. Returns null when resourceID is not
         * positive. Both intermediate bitmaps are recycled, and the caller owns the result.
         */
        public Bitmap tintBitmap(int resourceID, String color){
            Bitmap imgBmp = null;
            if (resourceID > 0 ){

                Bitmap sourceBmp = BitmapFactory.decodeResource(getResources(),resourceID);
                Bitmap colorBitmap = Bitmap.createBitmap(sourceBmp.getWidth(), sourceBmp.getHeight(), Bitmap.Config.ARGB_4444);
                colorBitmap.eraseColor(Color.parseColor(color));

                imgBmp = Bitmap.createBitmap(sourceBmp.getWidth(), sourceBmp.getHeight(), Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(imgBmp);
                Paint paint = new Paint();

                paint.setAntiAlias(true);
                paint.setFilterBitmap(true);
                paint.setDither(false);

                Matrix colorMatrix = new Matrix();
                // Both bitmaps have the source's size, so this scale is 1 on each axis.
                colorMatrix.postScale((float) sourceBmp.getWidth() / (colorBitmap.getWidth()), (float) sourceBmp.getHeight() / (colorBitmap.getHeight()));
                canvas.drawBitmap(colorBitmap, colorMatrix, paint);
                Matrix imageMatrix = new Matrix();
                // Keep the color only where the source image is opaque
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(sourceBmp, imageMatrix, paint);

                if (sourceBmp != null) {
                    sourceBmp.recycle();
                }
                if (colorBitmap != null) {
                    colorBitmap.recycle();
                }
            }

            return imgBmp;
        }



        @SuppressLint("DefaultLocale")
        private void initTimeFormat() {
            DateFormatSymbols symbols = new DateFormatSymbols();
            // Labels come from the default locale and are lowercased.
            final String amPmStrings[] = symbols.getAmPmStrings();
            // Calendar.getInstance takes the current default zone, so rebuilding it here is what
            // makes a time-zone change take effect.
            calendar = Calendar.getInstance();
            // Calendar.AM and Calendar.PM are 0 and 1, which are the indexes of the array from
            // getAmPmStrings.
            amLabel = amPmStrings[Calendar.AM].toLowerCase();
            pmLabel = amPmStrings[Calendar.PM].toLowerCase();
        }

        private static boolean is24Hour(Context context) {
            // Follows the user's 12/24-hour system setting and is checked again on every redraw.
            return android.text.format.DateFormat.is24HourFormat(context);
        }

        public boolean isNetworkConnected(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
            NetworkInfo ni = cm.getActiveNetworkInfo();
            // No active network counts as disconnected.
            return (ni != null && ni.isConnected());
        }
    }
}
