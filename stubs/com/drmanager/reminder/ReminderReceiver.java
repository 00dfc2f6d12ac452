// Small replacement of the missing com.drmanager.reminder library, written from its callers.
package com.drmanager.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Woken by the reminder alarm; declared in the app manifest. */
public class ReminderReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ReminderManager.getInstance().fire(context);
    }
}
