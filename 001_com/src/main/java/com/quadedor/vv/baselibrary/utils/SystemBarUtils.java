/*
 * Helpers for the status and navigation bars. They provide precomputed UI flag sets and a cached
 * status bar height read from the platform dimension resource. They also set bar colors, forcing
 * opaque black while UiUtils reports night mode. The navigation bar check runs the reflective
 * hasNavigationBar lookup on every call and uses no cache.
 */
package com.quadedor.vv.baselibrary.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.transition.UiUtils;

import com.quadedor.vv.baselibrary.GlobalContext;
import com.quadedor.vv.baselibrary.log.VideoLog;

import java.lang.reflect.Method;

public class SystemBarUtils {

    /**
     * Both flag sets add an extra bit only above Android Q; for example, on API 30 baseUiFlags is
     * 0x910, and on API 29 it stays 0x900.
     */
    public static final int baseUiFlags;

    static {
        int statusBarColorMode = 0;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            statusBarColorMode = 0x10;
        }
        baseUiFlags = (0x00000900 | statusBarColorMode);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public static final int lightStatusBarFlags;

    static {
        int statusBarColorMode = 0;
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            statusBarColorMode = 0x10;
        }
        // Static blocks run in source order, so baseUiFlags is already set here.
        lightStatusBarFlags = (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | baseUiFlags | statusBarColorMode);
    }

    /**
     * 0 means not yet read; a lookup that yields 0 is retried on each call.
     */
    public static int statusBarHeight = 0;

    /**
     * The first call reads through the application context from GlobalContext, and later calls
     * return the cached value.
     */
    public static int getStatusBarHeight() {
        if (statusBarHeight != 0)
            return statusBarHeight;
        return (statusBarHeight = getStatusBarHeight(GlobalContext.getContext()));
    }

    private static int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            // A missing resource gives id 0 and leaves the height at 0.
            int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                result = context.getResources().getDimensionPixelSize(resId);
            }
        } catch (Exception e) {
            VideoLog.logThrowable(e);
        }

        return result;
    }

    /**
     * 存在导航栏时设置导航栏颜色
     */
    public static void setNavigationBarColor(final Activity activity, int color) {
        // Any reflection failure leaves this false, so the color is not applied.
        boolean hasNavigationBar = false;
        try {
            Class<?> windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerServiceMethod = windowManagerGlobalClass
                    .getDeclaredMethod("getWindowManagerService");
            getWindowManagerServiceMethod.setAccessible(true);
            Object iWindowManager = getWindowManagerServiceMethod.invoke(windowManagerGlobalClass);
            Method hasNavigationBarMethod;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                hasNavigationBarMethod = iWindowManager.getClass().getDeclaredMethod("hasNavigationBar");
            } else {
                hasNavigationBarMethod = iWindowManager.getClass().getDeclaredMethod("hasNavigationBar", int.class);
            }
            if (hasNavigationBarMethod != null) {
                hasNavigationBarMethod.setAccessible(true);
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {  //android(api 29= android 10) >= Q
                    //Android Q以上需要通过显示屏id获取是否有导航栏
                    hasNavigationBar = ((boolean) hasNavigationBarMethod.invoke(iWindowManager, activity.getWindowManager().getDefaultDisplay().getDisplayId()));
                } else {  // < Q
                    hasNavigationBar = ((boolean) hasNavigationBarMethod.invoke(iWindowManager));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (hasNavigationBar) {
            // use black on special devices
            if (UiUtils.isNightModeOn()) {
                // Night mode replaces the caller's color with opaque black.
                color = 0xff000000;
            }
            activity.getWindow().setNavigationBarColor(color);
        }
    }

    /**
     * 设置状态栏颜色
     */
    public static void setStatusBarColor(final Activity activity, int color, boolean ignoreLiquidation) {
        // A null activity returns early here, whereas setNavigationBarColor uses the activity to
        // reach the display and the window.
        if (activity == null) {
            return;
        }
        // use black on special devices unless ignored
        if (!ignoreLiquidation && UiUtils.isNightModeOn()) {
            color = 0xff000000;
        }
        activity.getWindow().setStatusBarColor(color);
    }
}
