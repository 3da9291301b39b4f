/*
 * Adjusts an Activity window's status bar: icon tint, cutout use, fullscreen and layout behind the
 * bar. Most methods unwrap the context with getActivity and do nothing when no Activity is found,
 * while setStatusBarColor and the cutout step need the context itself to be an Activity. Several
 * methods write the whole system UI visibility value, so the last one called decides all flags.
 */
package com.vivo.vreader.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {
    public static int TRANSPARENT_WHITE = Color.parseColor("#00ffffff");

    /**
     * Fully transparent black, value 0; setStatusBarColor compares against it.
     */
    public static int TRANSPARENT_BLACK = Color.parseColor("#00000000");

    static {
        Color.parseColor("#00ffffff");
    }

    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            // Walks down the wrapper chain until an Activity appears; a chain that ends in a plain
            // context yields null.
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    public static int getStatusBarHeight(Context context) {
        return NovelUtils.getStatusBarHeight(context);
    }

    /**
     * Light mode (true) gives the status bar dark icons, false light ones; other flags stay.
     */
    public static void setStatusBarMode(Window window, boolean lightMode) {
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(lightMode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 设置刘海屏以及全面屏的全屏显示以及沉浸式布局等
     */
    public static void setCutoutFullscreen(Context context) {
        // Cutout mode exists from Android P and is set only when the context is directly an
        // Activity; a wrapped Activity skips it but still gets the two calls below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context instanceof Activity) {
            Activity activity = (Activity) context;
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
        setFullScreen(context, false);
        // Must come after setFullScreen: it replaces the whole visibility value, so visibility
        // flags set before it are dropped.
        setImmersiveLayout(context);
    }

    public static void setImmersiveLayout(Context context) {
        Activity activity = getActivity(context);
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        // Replaces rather than adds: this set hides the status bar, lays the content out behind it
        // and keeps dark icons.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public static void setFullScreen(Context context, boolean fullscreen) {
        Activity activity = getActivity(context);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (fullscreen) {
            // Only this branch sets FLAG_FULLSCREEN; the visibility flag is ORed in, so existing
            // flags stay.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            View decorView = window.getDecorView();
            int uiOptions = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
        } else {
            // Turning fullscreen off is left wholly to NovelUtils.setStatusBarStyle.
            NovelUtils.setStatusBarStyle(window, false);
        }
    }

    public static void setStatusBarColor(Context context, int color) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            //设置全透明时，使用深色字体
            boolean isDark = (color == TRANSPARENT_BLACK);
            NovelUtils.setLightStatusBar(activity.getWindow(), isDark, true);
        }
    }

    /**
     * 设置浅色状态栏
     */
    public static void setDarkSystemUi(Context context) {
        Activity activity = getActivity(context);
        if (activity == null) {
            return;
        }
        // The value written below replaces all flags, so fullscreen or immersive flags from
        // setImmersiveLayout are cleared.
        View decorView = activity.getWindow().getDecorView();
        //1、布局延伸到状态栏
        //2、显示深色字体
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }


    /**
     * 提供Activity设置深色浅色状态栏
     * @param context
     * @param lightBar  false 时显示深色字体
     */
    public static void setSystemUiStyle(Context context,boolean lightBar) {
        Activity activity = getActivity(context);
        if (activity == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        //1、布局延伸到状态栏
        int state = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        //2、显示深色字体
        if (!lightBar){
            state |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        // Written as a whole value, so flags from other calls, such as fullscreen, are cleared.
        decorView.setSystemUiVisibility(state);
    }
}
