/*
 * Answers whether light-off mode is on; isLightOff returns false for every pendantState value and
 * writes a debug log only when the state is 0, 1 or 2.
 */
package com.vivo.vreader.common.utils;

import android.app.Activity;

import com.vivo.android.base.log.VivoLog;

import java.lang.ref.WeakReference;

public class DarkNightUtils {

    /**
     * Read only by isLightOff, where it changes just the log line.
     */
    public static int pendantState;


    public static WeakReference<Activity> activityRef;

    public static boolean isLightOff() {
        if (pendantState == 2) {
            VivoLog.debug("DarkNightUtils", "isLightOff sIsPendant: " + pendantState + " isLightOff: " + false);
            return false;
        } else if (pendantState == 1) {
            VivoLog.debug("DarkNightUtils", "isLightOff sIsPendant: " + pendantState + " isLightOff: " + false);
            return false;
        } else if (pendantState == 0) {
            VivoLog.debug("DarkNightUtils", "isLightOff sIsPendant: " + pendantState + " isLightOff: " + false);
        }
        return false;
    }
}
