/*
 * Holds a public, mutable interval that TimedUnlockTest expects the unlock alarm to match.
 */
package com.callanix.widget.weather;

public class StringCache {
    /** Seconds between two timed design unlocks. */
    public static int count = 3600;
}
