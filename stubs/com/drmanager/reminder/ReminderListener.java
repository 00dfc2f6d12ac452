// Small replacement of the missing com.drmanager.reminder library, written from its callers.
package com.drmanager.reminder;

/** Receives reminder ticks and the end of each interval. */
public interface ReminderListener {
    /** Called once a second with the milliseconds left until the next unlock. */
    void onTimeLeft(long timeInMillis);

    /** Called on the main thread when an interval ends. */
    void onTimeFinish();
}
