package com.vivo.vreader.novel.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * The current screen size in pixels, kept up to date from configuration changes: the size in the
 * current orientation, and the height seen in portrait and in landscape.
 */
public class ScreenUtils {
    public static final ScreenUtils INSTANCE = new ScreenUtils();
    /**
     * The same object under the name some callers use.
     */
    public static final ScreenUtils instance = INSTANCE;

    public static class ScreenInfo {
        public int width;
        public int height;
    }

    /**
     * Width and height in the current orientation.
     */
    public static final ScreenInfo screenInfo = new ScreenInfo();

    public int screenWidth;
    public int screenHeight;
    public int portraitHeight;
    public int landscapeHeight;
    public int orientation = Configuration.ORIENTATION_PORTRAIT;

    public void onConfigurationChanged(Context context, Configuration configuration) {
        if (configuration != null) {
            orientation = configuration.orientation;
        }
        saveChangeAbleScreenInfo(context);
    }

    /**
     * Reads the display size (it changes with rotation and window mode) and records it.
     */
    public void saveChangeAbleScreenInfo(Context context) {
        if (context == null) {
            return;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenInfo.width = screenWidth;
        screenInfo.height = screenHeight;
        orientation = context.getResources().getConfiguration().orientation;
        int longSide = Math.max(screenWidth, screenHeight);
        int shortSide = Math.min(screenWidth, screenHeight);
        portraitHeight = longSide;
        landscapeHeight = shortSide;
    }

    public boolean isPortrait() {
        return orientation != Configuration.ORIENTATION_LANDSCAPE;
    }
}
