/*
 * Drives the Robolectric device by hand for the tests. Robolectric records startService calls
 * instead of running them, and the main looper runs queued work only when idled. So services are
 * built and run here, and every action is followed by an idle. Dialogs are reached through the
 * latest AlertDialog, so press and latestMessage act on whichever dialog was shown last.
 */
package com.callanix.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.CleanDigitalClocklappboratory.R;
import com.callanix.widget.customComponents.ClockWidget;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** The phone's part in the tests: services, list layout, dialogs and waiting. */
public class Phone {

    /** Runs the services that startService asked for, as the system would; true if any ran. */
    public static boolean runStartedServices(Application app) {
        boolean ran = false;
        Intent intent;
        // Drains the queue, including services started by a service this loop has just run.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Each queued intent is handed to a new ClockWidget.UpdateService, started with flags
            // 0 and startId 1.
            Robolectric.buildService(ClockWidget.UpdateService.class, intent).create().startCommand(0, 1);
            // Idles so that work the service posted runs before the next intent.
            idle();
            ran = true;
        }
        return ran;
    }

    /** Gives the device its install-time location permission and a last known location. */
    public static void setLocation(Application app, double lat, double lon) {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // The current time makes this the newest fix when WeatherLoader compares getTime() across
        // providers.
        location.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
    }

    /** The list's row at an adapter position, after laying the whole list out. */
    static View row(AllDesignsActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.listViewDesigns);
        // RecyclerView creates only the rows that fit. At 320 by 3000 px all nine rows are laid
        // out; otherwise findViewHolderForAdapterPosition gives null for off-screen positions and
        // .itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static boolean locked(AllDesignsActivity activity, int position) {
        // A design row counts as locked exactly when its lockR view is visible.
        return row(activity, position).findViewById(R.id.lockR).getVisibility() == View.VISIBLE;
    }

    /** Clicks a button of the newest dialog. */
    static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idles so that work the click posted runs before the caller's next check.
        idle();
    }

    static String latestMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Gives null while no dialog has been shown.
        return dialog == null ? null : shadowOf(dialog).getMessage().toString();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, at most ten seconds. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // Checks the condition after each idle and sleeps 20 ms between rounds so background
        // threads can progress; returns false after ten seconds.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle();
            if (condition.call()) {
                return true;
            }
        }
        return false;
    }
}
