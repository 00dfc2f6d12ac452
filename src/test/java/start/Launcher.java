package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;

import com.CleanDigitalClocklappboratory.R;
import com.callanix.widget.Phone;
import com.callanix.widget.WidgetManagerShadow;
import com.callanix.widget.customComponents.ClockWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import weather.WeatherServer;

/**
 * The start: does a phone's part under Robolectric (mvn test -Pstart). It starts the weather
 * replacement, the app and its launcher activity, places one clock widget, gives the device a
 * location and a network, and saves the open screen and the widget as PNGs under target/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetManagerShadow.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        WeatherServer.start(8089, "stubs/weather/readings.csv");
        Application app = RuntimeEnvironment.getApplication();

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

        // The device: install-time permissions, a last known location.
        Phone.setLocation(app, Double.parseDouble(System.getProperty("lat", "44.8")),
                Double.parseDouble(System.getProperty("lon", "20.46")));

        // The home screen places one widget: the enable broadcast, then the first update.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(new ComponentName(app, ClockWidget.class)));
        Phone.idle();
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ClockWidget.class, R.layout.design_1_layout_n);
        Phone.runStartedServices(app);

        // A network comes up: the widget's service loads the weather and the widget redraws.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Phone.waitFor(() -> Phone.runStartedServices(app));

        System.out.println("screen: " + save(screen.getWindow().getDecorView(), 0, 0, "screen.png"));
        // the widget at the size its provider info asks for
        View widget = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId);
        float dp = app.getResources().getDisplayMetrics().density;
        System.out.println("widget: " + save(widget, (int) (250 * dp), (int) (110 * dp), "widget.png"));
    }

    /** Draws the view at width x height (0: the screen's) into target/name. */
    private static String save(View view, int width, int height, String name) throws Exception {
        int w = width > 0 ? width : view.getResources().getDisplayMetrics().widthPixels;
        int h = height > 0 ? height : view.getResources().getDisplayMetrics().heightPixels;
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
