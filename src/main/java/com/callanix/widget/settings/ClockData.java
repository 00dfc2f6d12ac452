/*
 * Serializable value holder for one clock entry: a scale, an offset, start and end times, a title
 * and a subtitle.
 */
package com.callanix.widget.settings;

import java.io.Serializable;

public class ClockData implements Serializable {

    /**
     * Scale and offset have setters but no getters in this class.
     */
    private float scale;
    private float offset;
    /**
     * Start and end times are plain longs; nothing here checks that the end comes after the start.
     */
    private long startTime;
    private long endTime;
    private String title;
    private String subtitle;


    public ClockData() {

    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
