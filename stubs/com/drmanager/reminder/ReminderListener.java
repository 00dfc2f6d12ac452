// Small replacement of the missing com.drmanager.reminder library, written from its callers.
package com.drmanager.reminder;

public interface ReminderListener {
    /** Once a second: the milliseconds left until the next unlock. */
    void onTimeLeft(long timeInMillis);

    /** On the main thread when an interval ends. */
    void onTimeFinish();
}
