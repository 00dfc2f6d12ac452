package com.callanix.widget.weather;

/**
 * Shared values. count is the number of seconds between two timed design unlocks.
 */
public class StringCache {
    public static int count = 3600;
}
