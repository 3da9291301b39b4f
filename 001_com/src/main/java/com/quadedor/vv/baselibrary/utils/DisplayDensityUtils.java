/*
 * Looks up a display's initial density by calling hidden window-manager methods through
 * reflection. The last successful answer and its display id are kept in static fields, so repeat
 * calls for the same display skip the reflection.
 */
package com.quadedor.vv.baselibrary.utils;

import android.annotation.SuppressLint;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.lang.reflect.Method;

public class DisplayDensityUtils {

    /**
     * Holds -1 when nothing is cached or the last lookup failed, which also makes the next call
     * try the lookup again.
     */
    public static int cachedDensity = -1;

    private static int cachedDisplayId = -1;

    @SuppressLint("PrivateApi")
    public static int getDisplayDensity(int displayId) {
        // One cached value is kept, and it is returned only for the displayId it was read for.
        if (cachedDensity != -1 && cachedDisplayId == displayId) {
            return cachedDensity;
        } else {
            try {
                Class<?> windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
                Method getWindowManagerServiceMethod = windowManagerGlobalClass.getMethod("getWindowManagerService");
                getWindowManagerServiceMethod.setAccessible(true);
                // getWindowManagerService is static, so the receiver passed to invoke is ignored.
                Object iWindowManager = getWindowManagerServiceMethod.invoke(windowManagerGlobalClass);
                Method getInitialDisplayDensityMethod = iWindowManager.getClass()
                        .getMethod("getInitialDisplayDensity", int.class);
                getInitialDisplayDensityMethod.setAccessible(true);
                cachedDensity = (int) getInitialDisplayDensityMethod.invoke(iWindowManager, displayId);
                cachedDisplayId = displayId;
            } catch (Exception e) {
                VideoLog.logThrowable(e);
                // After a failure the method returns -1, and a later call for any display runs the
                // lookup again.
                cachedDensity = -1;
            }
            return cachedDensity;
        }
    }
}
