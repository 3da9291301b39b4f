package com.vivo.vreader.common.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Where the screen's navigation bar sits, as pages lay out by it: at the bottom in portrait and on
 * large screens, at a side on a phone in landscape. ScreenConfigManager updates it on each
 * configuration change.
 */
public class ConfigUtils {
    public static final ConfigUtils sInstance = new ConfigUtils();

    public boolean isNavigationBarAtBottom = true;

    public void update(Context context) {
        Configuration config = context.getResources().getConfiguration();
        isNavigationBarAtBottom = config.orientation != Configuration.ORIENTATION_LANDSCAPE
                || config.smallestScreenWidthDp >= 600;
    }
}
