// Small replacement of the missing com.drmanager.reminder library, written from its callers.
package com.drmanager.reminder;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

/** Unlocks items one per interval via an alarm; the state lives in SharedPreferences. */
public final class ReminderManager {
    private static final String PREFS = "drmanager_reminder";
    private static final int NOTIFICATION_ID = 100;
    private static final ReminderManager INSTANCE = new ReminderManager();

    private final List<ReminderListener> listeners = new ArrayList<>();
    private Handler handler;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (listeners.isEmpty()) {
                ticking = false;
                return;
            }
            if (ctx != null && isReminderSet(ctx)) {
                long left = Math.max(0, prefs(ctx).getLong("due", 0) - System.currentTimeMillis());
                for (ReminderListener l : new ArrayList<>(listeners)) l.onTimeLeft(left);
            }
            handler.postDelayed(this, 1000);
        }
    };
    private boolean ticking;
    private Context ctx;

    private ReminderManager() { }

    /** Returns the single instance. */
    public static ReminderManager getInstance() {
        return INSTANCE;
    }

    /** Starts a reminder unlocking {@code count} designs, one per interval; count <= 0: no-op. */
    public void setReminder(Context context, int count, long intervalMillis, int icon, String title,
            String text, String ticker, int requestCode) {
        keep(context);
        if (count <= 0) return;
        long due = System.currentTimeMillis() + intervalMillis;
        prefs(context).edit().putBoolean("set", true).putInt("remaining", count)
                .putLong("interval", intervalMillis).putInt("icon", icon).putString("title", title)
                .putString("text", text).putString("ticker", ticker)
                .putInt("request", requestCode).putLong("due", due).apply();
        alarms(context).set(AlarmManager.RTC_WAKEUP, due, alarmIntent(context, requestCode));
    }

    /** True while a reminder is running. */
    public boolean isReminderSet(Context context) {
        keep(context);
        return prefs(context).getBoolean("set", false);
    }

    /** Items still to unlock, or -1 when no reminder was set or it was cancelled. */
    public int getRemainingCount(Context context) {
        keep(context);
        return prefs(context).getInt("remaining", -1);
    }

    /** Cancels the alarm and forgets the reminder. */
    public void cancelReminder(Context context) {
        keep(context);
        SharedPreferences p = prefs(context);
        alarms(context).cancel(alarmIntent(context, p.getInt("request", 0)));
        p.edit().clear().apply();
    }

    /** Registers a {@link ReminderListener}; other objects and duplicates are ignored. */
    public void addListener(Object listener) {
        if (!(listener instanceof ReminderListener) || listeners.contains(listener)) return;
        listeners.add((ReminderListener) listener);
        if (!ticking) {
            ticking = true;
            if (handler == null) handler = new Handler(Looper.getMainLooper());
            handler.post(tick);
        }
    }

    /** Unregisters a listener. */
    public void removeListener(Object listener) {
        listeners.remove(listener);
    }

    /** Handles a due alarm: counts down, sets the next alarm or ends, then notifies. */
    void fire(Context context) {
        keep(context);
        SharedPreferences p = prefs(context);
        if (!p.getBoolean("set", false)) return;
        int remaining = Math.max(0, p.getInt("remaining", 1) - 1);
        int request = p.getInt("request", 0);
        SharedPreferences.Editor e = p.edit().putInt("remaining", remaining);
        if (remaining > 0) {
            long due = System.currentTimeMillis() + p.getLong("interval", 0);
            e.putLong("due", due).apply();
            alarms(context).set(AlarmManager.RTC_WAKEUP, due, alarmIntent(context, request));
        } else {
            e.putBoolean("set", false).apply();
        }
        Notification.Builder b = new Notification.Builder(context)
                .setSmallIcon(p.getInt("icon", 0)).setContentTitle(p.getString("title", null))
                .setContentText(p.getString("text", null))
                .setTicker(p.getString("ticker", null)).setAutoCancel(true);
        Intent launch = context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            b.setContentIntent(PendingIntent.getActivity(context, request, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT));
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(NOTIFICATION_ID, b.build());
        for (ReminderListener l : new ArrayList<>(listeners)) l.onTimeFinish();
    }

    private static PendingIntent alarmIntent(Context context, int request) {
        Intent i = new Intent(context, ReminderReceiver.class);
        return PendingIntent.getBroadcast(context, request, i, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static AlarmManager alarms(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private void keep(Context context) {
        Context app = context.getApplicationContext();
        ctx = app != null ? app : context;
    }
}
