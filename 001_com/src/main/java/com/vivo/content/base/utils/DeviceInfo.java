/*
 * update is the single place that fills the fields: it reads display metrics and the configuration
 * from the given context, or from the application context when that is null, and mirrors width,
 * height and night mode into the static screen and config objects. init and updateConfiguration
 * only call it. Fields that update never sets, such as inMultiWindowMode and immersiveStatusBar,
 * keep their previous values.
 */
package com.vivo.content.base.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.vivo.browser.utils.proxy.AppContextProxy;

/**
 * Screen and window facts of the device, kept up to date by the activities (init / update /
 * updateConfiguration). One instance, reachable as INSTANCE, instance and sInstance.
 */
public class DeviceInfo {
    public static final DeviceInfo INSTANCE = new DeviceInfo();
    public static final DeviceInfo instance = INSTANCE;
    public static final DeviceInfo sInstance = INSTANCE;

    /** The screen size in px, as a value object. */
    public static class Screen {
        public int width;
        public int height;
    }

    /** The parts of the configuration the screens read. */
    public static class Config {
        public boolean nightMode;
    }

    /**
     * Static and shared, so a write from update reaches everyone reading DeviceInfo.screen; it
     * holds the same numbers as screenWidth and screenHeight.
     */
    public static final Screen screen = new Screen();
    public static final Config config = new Config();

    public int screenWidth;
    public int screenHeight;
    public float displayScale;
    public boolean isSmallScreen;
    public boolean inMultiWindowMode;
    public boolean systemNightMode;
    public boolean statusBarHidden;
    public boolean isFullScreen;
    public boolean immersiveStatusBar = true;

    private DeviceInfo() {
    }

    public static Display getDisplay(Context context) {
        // A null context falls back to the application context; if both are null, getSystemService
        // throws a NullPointerException.
        Context c = context != null ? context : AppContextProxy.getAppContext();
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        return wm == null ? null : wm.getDefaultDisplay();
    }

    public void init(Context context, Configuration configuration) {
        update(context, configuration);
    }

    public void update(Context context, Configuration configuration) {
        Context c = context != null ? context : AppContextProxy.getAppContext();
        if (c == null) {
            // With no context at all, every field keeps its earlier value.
            return;
        }
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        // A configuration that is passed in wins over the one the resources hold.
        Configuration conf = configuration != null ? configuration : c.getResources().getConfiguration();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        displayScale = dm.density;
        // A smallest width of 320 dp counts as small; 0, meaning undefined, does not.
        isSmallScreen = conf.smallestScreenWidthDp > 0 && conf.smallestScreenWidthDp < 360;
        systemNightMode = (conf.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        isFullScreen = WindowUtils.isFullScreen(c);
        // A hidden status bar is taken to be the same thing as fullscreen.
        statusBarHidden = isFullScreen;
        screen.width = screenWidth;
        screen.height = screenHeight;
        config.nightMode = systemNightMode;
    }

    public void updateConfiguration(Context context, Configuration configuration) {
        update(context, configuration);
    }

    public boolean hasDisplayScale() {
        // False until update has run, because displayScale starts at 0.
        return displayScale > 0f;
    }
}
