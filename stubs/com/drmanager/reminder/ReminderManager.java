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

/** Unlocks items one per interval by an alarm; the state lives in SharedPreferences. */
public final class ReminderManager {
    private static final ReminderManager INSTANCE = new ReminderManager();

    private final List<ReminderListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context ctx;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (listeners.isEmpty()) return;
            if (ctx != null && isReminderSet(ctx)) {
                long left = Math.max(0, prefs(ctx).getLong("due", 0) - System.currentTimeMillis());
                for (ReminderListener l : new ArrayList<>(listeners)) l.onTimeLeft(left);
            }
            handler.postDelayed(this, 1000);
        }
    };

    public static ReminderManager getInstance() {
        return INSTANCE;
    }

    /** Starts a reminder unlocking count items, one per interval; count <= 0 sets nothing. */
    public void setReminder(Context context, int count, long intervalMillis, int icon, String title,
            String text, String ticker, int requestCode) {
        if (count <= 0) return;
        long due = System.currentTimeMillis() + intervalMillis;
        prefs(context).edit().putBoolean("set", true).putInt("remaining", count)
                .putLong("interval", intervalMillis).putInt("icon", icon).putString("title", title)
                .putString("text", text).putString("ticker", ticker)
                .putInt("request", requestCode).putLong("due", due).apply();
        alarms(context).set(AlarmManager.RTC_WAKEUP, due, alarmIntent(context, requestCode));
    }

    public boolean isReminderSet(Context context) {
        return prefs(context).getBoolean("set", false);
    }

    /** Items still to unlock, or -1 when no reminder was set or it was cancelled. */
    public int getRemainingCount(Context context) {
        return prefs(context).getInt("remaining", -1);
    }

    public void cancelReminder(Context context) {
        SharedPreferences p = prefs(context);
        alarms(context).cancel(alarmIntent(context, p.getInt("request", 0)));
        p.edit().clear().apply();
    }

    /** Registers a ReminderListener, which gets onTimeLeft once a second while a reminder runs. */
    public void addListener(Object listener) {
        if (!(listener instanceof ReminderListener) || listeners.contains(listener)) return;
        listeners.add((ReminderListener) listener);
        if (listeners.size() == 1) handler.post(tick);
    }

    public void removeListener(Object listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) handler.removeCallbacks(tick);
    }

    /** A due alarm: counts down, sets the next alarm or ends, notifies and tells the listeners. */
    void fire(Context context) {
        SharedPreferences p = prefs(context);
        if (!p.getBoolean("set", false)) return;
        int remaining = p.getInt("remaining", 1) - 1;
        int request = p.getInt("request", 0);
        long due = System.currentTimeMillis() + p.getLong("interval", 0);
        p.edit().putInt("remaining", remaining).putLong("due", due).putBoolean("set", remaining > 0).apply();
        if (remaining > 0) alarms(context).set(AlarmManager.RTC_WAKEUP, due, alarmIntent(context, request));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(p.getInt("icon", 0)).setContentTitle(p.getString("title", null))
                .setContentText(p.getString("text", null)).setTicker(p.getString("ticker", null))
                .setContentIntent(PendingIntent.getActivity(context, request, launch, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true).build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(100, notification);
        for (ReminderListener l : new ArrayList<>(listeners)) l.onTimeFinish();
    }

    private static PendingIntent alarmIntent(Context context, int request) {
        Intent i = new Intent(context, ReminderReceiver.class);
        return PendingIntent.getBroadcast(context, request, i, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static AlarmManager alarms(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private SharedPreferences prefs(Context context) {
        ctx = context.getApplicationContext();
        return ctx.getSharedPreferences("drmanager_reminder", Context.MODE_PRIVATE);
    }
}
