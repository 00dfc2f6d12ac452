/*
 * Exercises ClockWidget end to end on Robolectric with WidgetManagerShadow installed. It places a
 * widget as a home screen would, redraws it on the minute tick after design keys change, follows
 * taps into MainActivity and AllDesignsActivity, and refreshes the weather from a local
 * WeatherServer on port 8089. It also checks that a failing WeatherLoader writes nothing. Designs
 * are chosen by writing PrefsStore keys and then sending a broadcast, because the widget reads the
 * same store.
 */
package com.callanix.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.CleanDigitalClocklappboratory.R;
import com.callanix.widget.customComponents.ClockWidget;
import com.callanix.widget.weather.PrefsStore;
import com.callanix.widget.weather.WeatherLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import weather.WeatherServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetManagerShadow.class)
public class ClockWidgetTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Uses this test's application, so this is the same store the widget code reads and writes.
     */
    private final PrefsStore prefs = PrefsStore.getInstance(app);

    /**
     * Mirrors a home screen: first the enable broadcast, then the widget is created, then the
     * services the updates started are run so their RemoteViews reach the view returned by
     * getViewFor. Later updates go to that same view.
     */
    private View placeWidget() {
        sendToWidget(AppWidgetManager.ACTION_APPWIDGET_ENABLED);
        int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ClockWidget.class, R.layout.design_1_layout_n);
        Phone.runStartedServices(app);
        return shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id);
    }

    private void sendToWidget(String action) {
        // The explicit component delivers the action to ClockWidget alone.
        app.sendBroadcast(new Intent(action).setComponent(new ComponentName(app, ClockWidget.class)));
        Phone.idle();
    }

    private static int resourceOf(View widget, int viewId) {
        // Returns the drawable resource id an ImageView shows. A drawable built at run time does
        // not match any drawable resource id, which the tint check below relies on.
        return shadowOf(((ImageView) widget.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void placedWidgetDrawsTheChosenDesignAndRedrawsEachMinute() {
        View widget = placeWidget();
        assertTrue(prefs.getBoolean("widgetactive", false));
        // no design chosen yet: the first one is seeded and drawn
        assertEquals("DejaVuSans-Bold.ttf", prefs.getString("fontName", null));
        assertEquals("icl", prefs.getString("designIMGPrefix", null));
        assertEquals(R.drawable.blue_bg, resourceOf(widget, R.id.bgID));
        assertEquals(R.drawable.icl_01d, resourceOf(widget, R.id.imageWeather));
        assertNotNull(((ImageView) widget.findViewById(R.id.dateI)).getDrawable());
        // Keeps the current time drawable so the tick can be shown to replace it.
        Drawable time = ((ImageView) widget.findViewById(R.id.timeI)).getDrawable();

        // a design with a tint colour: icons are drawn as tinted bitmaps
        prefs.putString("designBGPrefix", "light");
        prefs.putString("designIMGPrefix", "icd");
        prefs.putString("designColorMaxPrefix", "#212121");
        // The minute tick is an implicit system broadcast. Idling lets the redraw run, and the new
        // time drawable must be a different object.
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        Phone.idle();
        assertNotSame(time, ((ImageView) widget.findViewById(R.id.timeI)).getDrawable());
        assertEquals(R.drawable.light_bg, resourceOf(widget, R.id.bgID));
        // With a tint colour set, the weather icon is no longer the plain icd_01d resource.
        assertNotEquals(R.drawable.icd_01d, resourceOf(widget, R.id.imageWeather));

        sendToWidget(AppWidgetManager.ACTION_APPWIDGET_DISABLED);
        assertFalse(prefs.getBoolean("widgetactive", true));
        // Disabling the last widget clears widgetactive and stops UpdateService.
        assertEquals(ClockWidget.UpdateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void tapsOnTheWidgetOpenTheMenuAndItsButtonTheDesignList() {
        View widget = placeWidget();
        widget.findViewById(R.id.InfoImage).performClick();
        Intent menu = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), menu.getComponent().getClassName());
        widget.findViewById(R.id.timeI).performClick();
        // filterEquals compares action, data, type, component and categories but not extras, so
        // both taps open the same menu.
        assertTrue(menu.filterEquals(shadowOf(app).getNextStartedActivity()));

        // Builds the menu from the very intent the widget sent, then follows its button.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, menu).setup().get();
        main.findViewById(R.id.buttonDesigns).performClick();
        assertEquals(AllDesignsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refreshButtonLoadsTheNearestWeatherAndRedraws() throws Exception {
        File readings = File.createTempFile("readings", ".csv");
        // The location set below (10.1, 10.2) is near the first row's 10.0, 10.0. The expected
        // "21°" and "_10n" come from that row's 21.4 and 10n.
        Files.write(readings.toPath(), "Near,10.0,10.0,21.4,10n\nFar,50.0,50.0,-3.6,13d\n".getBytes());
        HttpServer server = WeatherServer.start(8089, readings.getPath());
        try {
            View widget = placeWidget();
            Phone.setLocation(app, 10.1, 10.2);
            widget.findViewById(R.id.imageRefresh).performClick();
            // explicit, so that Android 8 and later deliver it to the manifest's receiver
            assertEquals(ClockWidget.class.getName(), shadowOf(app).getBroadcastIntents().get(1).getComponent().getClassName());

            // Polls, idling the main looper each time, until some started service has run. The
            // weather thread's callback reaches the main looper only through these idles.
            assertTrue(Phone.waitFor(() -> Phone.runStartedServices(app)));
            assertEquals("21\u00B0", prefs.getString("designtempvalue", null));
            assertEquals("_10n", prefs.getString("designtempicon", null));
            assertEquals(R.drawable.icl_10n, resourceOf(widget, R.id.imageWeather));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void nothingIsStoredWithoutLocationConnectionOrReadableAnswer() throws Exception {
        final int[] callbacks = {0};
        WeatherLoader.WeatherCallback callback = context -> callbacks[0]++;
        // The three loaders cover three cases: no last known location; a location while no server
        // has been started yet; and an answer whose temperature "warm" getDouble cannot read.
        new WeatherLoader(app, callback);
        Phone.setLocation(app, 10.1, 10.2);
        new WeatherLoader(app, callback);

        File readings = File.createTempFile("readings", ".csv");
        Files.write(readings.toPath(), "Near,10.0,10.0,warm,10n\n".getBytes());
        HttpServer server = WeatherServer.start(8089, readings.getPath());
        try {
            new WeatherLoader(app, callback);
            // The sleep gives the background threads time to finish. idle() then delivers anything
            // they posted, so a count of 0 means no callback was posted at all.
            Thread.sleep(1500);
            Phone.idle();
        } finally {
            server.stop(0);
        }
        assertFalse(prefs.contains("designtempvalue") || prefs.contains("designtempicon"));
        assertEquals(0, callbacks[0]);
    }
}
