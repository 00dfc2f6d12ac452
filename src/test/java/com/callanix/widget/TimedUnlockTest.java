/*
 * Tests the alarm-driven unlock. Opening the list schedules an alarm about StringCache.count
 * seconds ahead. Firing it unlocks the next locked design, raises unlockedKey and posts
 * notification 100, which reopening the list removes. The other tests check how timed unlocks
 * count against unlocks by video, and that the reminder and alarms stop after the last design.
 */
package com.callanix.widget;

import static com.callanix.widget.Phone.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;

import com.CleanDigitalClocklappboratory.R;
import com.callanix.widget.weather.PrefsStore;
import com.callanix.widget.weather.StringCache;
import com.drmanager.reminder.ReminderManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class TimedUnlockTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow lets the test read the scheduled alarms and fire them at once instead of waiting.
     */
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    private AllDesignsActivity open() {
        PrefsStore.getInstance(app).putBoolean("widgetactive", true);
        return Robolectric.buildActivity(AllDesignsActivity.class).setup().get();
    }

    private void fireDueAlarm() {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // Fires the earliest scheduled alarm; the idle then runs whatever its delivery posted.
        alarms.fireAlarm(alarm);
        idle();
    }

    @Test
    public void dueAlarmUnlocksTheNextDesignAndNotifies() {
        AllDesignsActivity list = open();
        long due = alarms.peekNextScheduledAlarm().triggerAtTime - System.currentTimeMillis();
        // 3600 seconds is 3,600,000 ms; a 5 s margin allows for the time between scheduling and
        // this check.
        assertTrue(Math.abs(due - StringCache.count * 1000L) < 5000);

        fireDueAlarm();
        assertFalse(locked(list, 4));
        assertTrue(locked(list, 6));
        assertEquals(1, PrefsStore.getInstance(app).getInt("unlockedKey", 0));
        assertEquals(app.getString(R.string.notificationTitle),
                shadowOf(notifications.getActiveNotifications()[0].getNotification()).getContentTitle());
        assertNotNull(shadowOf(notifications).getNotification(100));

        open();
        assertNull(shadowOf(notifications).getNotification(100));
    }

    @Test
    public void timedUnlockReachingADesignUnlockedByVideoCountsItOnce() {
        AllDesignsActivity list = open();
        // Row 6 (design 4) is unlocked by video first. After the alarm, two unlocks are counted
        // and row 7 (design 5) is still locked.
        row(list, 6).findViewById(R.id.containerR).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        fireDueAlarm();

        assertEquals(2, PrefsStore.getInstance(app).getInt("unlockedKey", 0));
        assertTrue(locked(open(), 7));
    }

    @Test
    public void lastUnlockEndsTheReminder() {
        AllDesignsActivity list = open();
        // There are three locked designs. The reminder is still set after two alarms, and the
        // third alarm unlocks row 7, clears the reminder and leaves no alarm scheduled.
        fireDueAlarm();
        fireDueAlarm();
        assertTrue(ReminderManager.getInstance().isReminderSet(app));
        fireDueAlarm();

        assertFalse(locked(list, 7));
        assertFalse(ReminderManager.getInstance().isReminderSet(app));
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
