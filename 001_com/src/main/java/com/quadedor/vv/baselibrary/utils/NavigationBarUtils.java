/*
 * Reports whether the device has a navigation bar by calling the hidden window-manager
 * hasNavigationBar method through reflection. The no-argument form is used up to Android P and the
 * display-id form after it. The first call with a non-null activity stores the answer in a static
 * cache, and later calls return that.
 */
package com.quadedor.vv.baselibrary.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

import java.lang.reflect.Method;

public class NavigationBarUtils {

    static {
        Color.parseColor("#e8e8e8");
    }

    /**
     * Null until the first call with an activity; after that it holds true or false, including
     * false after a failed lookup, and this method does not reset it.
     */
    public static Boolean hasNavigationBarCache = null;

    @SuppressLint("PrivateApi")
    public static boolean hasNavigationBar(Activity activity) {
        // A null activity with an empty cache skips the lookup and caches nothing, so a later call
        // with an activity still runs it.
        if (hasNavigationBarCache == null && activity != null) {
            boolean result = false;
            try {
                Class<?> windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
                Method getWindowManagerServiceMethod = windowManagerGlobalClass
                        .getDeclaredMethod("getWindowManagerService");
                getWindowManagerServiceMethod.setAccessible(true);
                Object iWindowManager = getWindowManagerServiceMethod.invoke(windowManagerGlobalClass);
                Method hasNavigationBarMethod;
                // The method signature differs by release; looking up the wrong form throws, and
                // the result stays false.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    hasNavigationBarMethod = iWindowManager.getClass().getDeclaredMethod("hasNavigationBar");
                } else {
                    hasNavigationBarMethod = iWindowManager.getClass().getDeclaredMethod("hasNavigationBar", int.class);
                }
                if (hasNavigationBarMethod != null) {
                    hasNavigationBarMethod.setAccessible(true);
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {  // android(api 29= android 10) >= Q
                        //Android Q以上需要通过显示屏id获取是否有导航栏
                        result = ((boolean) hasNavigationBarMethod.invoke(iWindowManager, activity.getWindowManager().getDefaultDisplay().getDisplayId()));
                    } else {  // < Q
                        result = ((boolean) hasNavigationBarMethod.invoke(iWindowManager));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            hasNavigationBarCache = result;
        }
        return hasNavigationBarCache != null && hasNavigationBarCache;
    }
}
