/*
 * Captures the device kind, the window's size and orientation, and whether the window is split, at
 * the moment it is constructed. Nothing updates an instance afterwards, so callers build a fresh
 * one for each configuration and compare fields. The no-argument constructor keeps the defaults:
 * phone, full window, portrait, 0 by 0 dp.
 */
package com.torviria.widget.responsive;

import android.content.Context;
import android.content.res.Configuration;

import com.torviria.core.utils.DeviceUtils;

/**
 * The kind of device and window a widget lays itself out for. deviceType: DEVICE_PHONE or
 * DEVICE_PAD; windowStatus/status: flags WINDOW_NORMAL (portrait) or WINDOW_LANDSCAPE;
 * windowType: WINDOW_TYPE_FULL or WINDOW_TYPE_SPLIT (multi-window); windowWidth/windowHeight in dp.
 */
public class ResponsiveState {

    public static final int DEVICE_PHONE = 1;
    public static final int DEVICE_PAD = 2;

    public static final int WINDOW_NORMAL = 1;
    public static final int WINDOW_LANDSCAPE = 2;

    public static final int WINDOW_TYPE_FULL = 1;
    public static final int WINDOW_TYPE_SPLIT = 2;

    public int deviceType = DEVICE_PHONE;
    public int windowType = WINDOW_TYPE_FULL;
    public int windowStatus = WINDOW_NORMAL;
    public int status = WINDOW_NORMAL;
    public int windowWidth;
    public int windowHeight;

    public ResponsiveState() {
    }

    public ResponsiveState(Context context) {
        // The device kind is read even for a null context; only the window fields below need a
        // context.
        deviceType = DeviceUtils.isPad() ? DEVICE_PAD : DEVICE_PHONE;
        if (context != null) {
            Configuration config = context.getResources().getConfiguration();
            windowWidth = config.screenWidthDp;
            windowHeight = config.screenHeightDp;
            // Every orientation other than landscape, including square or undefined, maps to
            // WINDOW_NORMAL.
            windowStatus = config.orientation == Configuration.ORIENTATION_LANDSCAPE
                    ? WINDOW_LANDSCAPE : WINDOW_NORMAL;
            // status always holds the same value as windowStatus.
            status = windowStatus;
            android.app.Activity activity = com.torviria.core.utils.ViewUtils.getActivity(context);
            // A context that yields no activity, or an activity outside multi-window mode, keeps
            // the WINDOW_TYPE_FULL default.
            if (activity != null && activity.isInMultiWindowMode()) {
                windowType = WINDOW_TYPE_SPLIT;
            }
        }
    }

    /** Whether the window status has the flag mode. */
    public boolean hasMode(int mode) {
        // The test is bitwise: a landscape state gives 2 & WINDOW_LANDSCAPE = 2, so true, but 2 &
        // WINDOW_NORMAL = 0, so false; a portrait state answers the other way round.
        return (windowStatus & mode) != 0;
    }

    @Override
    public String toString() {
        return "ResponsiveState{deviceType=" + deviceType + ", windowStatus=" + windowStatus
                + ", window=" + windowWidth + "x" + windowHeight + "}";
    }
}
