/*
 * Plays one session as a single Robolectric test, then renders two views to PNG files. The
 * location must be set before the connectivity broadcast, so that the service the broadcast
 * triggers finds a fix when it loads the weather. Native graphics mode is what makes drawing into
 * a Bitmap produce real pixels.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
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
 * The start (mvn test -Pstart), with Robolectric as the phone: the weather replacement, the app
 * and its launcher activity, one placed clock widget, a location and a network; it saves the open
 * screen and the widget as PNGs under target/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetManagerShadow.class, qualifiers = "w411dp-h891dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        // The server is never stopped; it serves until the JVM exits.
        WeatherServer.start(8089, "stubs/weather/readings.csv");
        Application app = RuntimeEnvironment.getApplication();
        // Takes the launcher activity from the manifest and loads its class by name instead of
        // naming it in code.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // Both system properties are required: parseDouble(null) throws a NullPointerException.
        Phone.setLocation(app, Double.parseDouble(System.getProperty("lat")), Double.parseDouble(System.getProperty("lon")));

        // the home screen places one widget: the enable broadcast, then the first update
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(new ComponentName(app, ClockWidget.class)));
        Phone.idle();
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(ClockWidget.class, R.layout.design_1_layout_n);
        Phone.runStartedServices(app);
        // a network comes up: the widget's service loads the weather and the widget redraws
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The result of waitFor is ignored, so if no service runs within ten seconds the images
        // are saved anyway.
        Phone.waitFor(() -> Phone.runStartedServices(app));

        View screenView = screen.getWindow().getDecorView();
        save(screenView, screenView.getResources().getDisplayMetrics().widthPixels,
                screenView.getResources().getDisplayMetrics().heightPixels, "screen.png");
        // The xxhdpi qualifier gives a density of 3, so the widget is drawn at 250 by 110 dp,
        // which is 750 by 330 px.
        float dp = app.getResources().getDisplayMetrics().density;
        // the widget at the size its provider info asks for
        save(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widgetId), (int) (250 * dp), (int) (110 * dp), "widget.png");
    }

    private static void save(View view, int width, int height, String name) throws Exception {
        // Measuring with EXACTLY and then laying out gives a detached view a size before it is
        // drawn.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory. If target is missing, FileOutputStream
        // throws FileNotFoundException.
        File file = new File("target", name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Prints the image's name and absolute path, for example "widget: " followed by the full
        // path of target/widget.png.
        System.out.println(name.replace(".png", "") + ": " + file.getAbsolutePath());
    }
}
