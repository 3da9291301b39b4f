/*
 * Event carrying an activity's hash code; the tag argument is not stored.
 */
package com.quadedor.vv.baselibrary.lifecycle;

/**
 * Activity 停止事件
 */
public class ActivityStopEvent {
    public int activityHash;

    public ActivityStopEvent(int hashCode, String eventTag) {
        this.activityHash = hashCode;
    }
}
