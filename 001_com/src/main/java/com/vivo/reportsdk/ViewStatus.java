/*
 * Holds one snapshot of an ad view's on-screen state, filled in through setters by a visibility
 * check and read back through getters. Sizes and points are stored as "width*height" or "x*y"
 * strings, and getCoverRate turns the stored visible percentage into the hidden fraction.
 */
package com.vivo.reportsdk;

public class ViewStatus {
    public float alpha = 0.0f;
    public long currentTime;
    public int focus = 0;
    public int isShown = 0;
    public String originPoint = null;
    public String originSize = null;
    /**
     * Visible share of the view in whole percent; -1 means no percentage has been set yet.
     */
    public int percentage = -1;
    public String visibleSize = null;

    public ViewStatus() {
    }

    public void setOriginSize(String originSize2) {
        this.originSize = originSize2;
    }

    public void setVisibleSize(String visibleSize2) {
        this.visibleSize = visibleSize2;
    }

    public void setShown(int isShown2) {
        this.isShown = isShown2;
    }

    public void setCurrentTime(long currentTime2) {
        this.currentTime = currentTime2;
    }

    public void setOriginPoint(String originPoint2) {
        this.originPoint = originPoint2;
    }

    public void setAlpha(float alpha2) {
        this.alpha = alpha2;
    }

    public void setPercentage(int percentage2) {
        this.percentage = percentage2;
    }

    public void setFocus(int focus2) {
        this.focus = focus2;
    }

    public int getShown() {
        return this.isShown;
    }

    public float getAlpha() {
        return this.alpha;
    }

    public int getPercentage() {
        return this.percentage;
    }

    public String getOriginPoint() {
        return this.originPoint;
    }

    public String getOriginSize() {
        return this.originSize;
    }

    public int getFocus() {
        return this.focus;
    }

    public String getVisibleSize() {
        return this.visibleSize;
    }

    public long getCurrentTime() {
        return this.currentTime;
    }

    /**
     * Returns the hidden share as a fraction: percentage 70 gives (100 - 70) / 100 = 0.3, and 100
     * gives 0.0.
     */
    public float getCoverRate() {
        return ((float) Math.round(100 - this.percentage)) / 100.0f;
    }
}
