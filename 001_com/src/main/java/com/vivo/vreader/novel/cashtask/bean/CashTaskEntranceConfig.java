/*
 * Plain serializable data holder for a cash-task entrance: a list of entrance image entries, an
 * on/off flag and a start and end time, each read and written only through getters and setters
 * that do no checks.
 */
package com.vivo.vreader.novel.cashtask.bean;

import java.io.Serializable;
import java.util.List;

public class CashTaskEntranceConfig implements Serializable {

    public static final int STYLE_SELECT = 1;
    public static final int STYLE_UNSELECT = 2;

    /**
     * Null until the setter runs; the getter returns this same list, so changes made through it
     * show here.
     */
    private List<ActivityEntranceImageConfigs> activityEntranceImageConfigs;
    /**
     * Primitive fields default to false and 0 when never set.
     */
    private boolean enterSwitch;
    private long startTime;
    private long endTime;

    public List<ActivityEntranceImageConfigs> getActivityEntranceImageConfigs() {
        return activityEntranceImageConfigs;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isEnterSwitch() {
        return enterSwitch;
    }

    public void setActivityEntranceImageConfigs(List<ActivityEntranceImageConfigs> activityEntranceImageConfigs) {
        this.activityEntranceImageConfigs = activityEntranceImageConfigs;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setEnterSwitch(boolean enterSwitch) {
        this.enterSwitch = enterSwitch;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Must stay Serializable, because serializing the outer object also writes every element of
     * its image list.
     */
    public static class ActivityEntranceImageConfigs implements Serializable {
        private int slidingStyle;
        private String entranceImage;

        public String getEntranceImage() {
            return entranceImage;
        }

        public int getSlidingStyle() {
            return slidingStyle;
        }

        public void setEntranceImage(String entranceImage) {
            this.entranceImage = entranceImage;
        }

        public void setSlidingStyle(int slidingStyle) {
            this.slidingStyle = slidingStyle;
        }
    }
}
