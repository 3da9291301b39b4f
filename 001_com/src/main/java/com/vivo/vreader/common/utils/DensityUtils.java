/*
 * Rebuilds display configurations on the initial display density when the setting
 * vivo_settings_density_index is not its default 2. updateDensity reads the setting into
 * densityIndex and, when it is non-default, applies an override built from the density
 * WindowManagerService reports through reflection. onConfigurationChanged rewrites a new
 * configuration the same way and pushes it into the app and skin resources. Both read the shared
 * densityIndex, so updateDensity must run first.
 */
package com.vivo.vreader.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.skin.skin.SkinHelper;
import com.vivo.vreader.common.skin.skin.SkinResources;

import java.lang.reflect.Method;

public class DensityUtils {
    private static final String TAG = "DensityUtils";

    private static final String SETTINGS_DENSITY_INDEX = "vivo_settings_density_index";

    /**
     * Last value read by updateDensity; it starts at the default 2, so until updateDensity runs
     * every density check returns early.
     */
    public static int densityIndex = 2;

    private static final int DENSITY_DEFAULT_INDEX = 2;

    private static final float STATUS_BAR_HEIGHT = 42;

    public static boolean isDefaultDensity() {
        return densityIndex == DENSITY_DEFAULT_INDEX;
    }

    public static void updateDensity(ContextThemeWrapper mContext) {
        Context context = mContext;
        densityIndex = Settings.Secure.getInt(
                context.getContentResolver(),
                SETTINGS_DENSITY_INDEX,
                DENSITY_DEFAULT_INDEX
        );
        VivoLog.debug(TAG, "update density current is " + densityIndex);
        if (isDefaultDensity()) {
            VivoLog.debug(TAG, "current is default,return");
            return;
        }

        // ContextThemeWrapper throws IllegalStateException once its resources exist or an override
        // was already set, so this must run before the context first uses getResources; a failure
        // is only logged.
        try {
            Configuration config = buildDisplayConfiguration(null, 0);
            mContext.applyOverrideConfiguration(config);
        } catch (Exception e) {
            com.android.tools.r8.a_2.logException(e, new StringBuilder().append("applyOverrideConfiguration for context ")
                    .append(mContext).append("with exception "), TAG);
        }
    }

    public static void onConfigurationChanged(Context context, Configuration newConfig) {
        if (isDefaultDensity()) {
            VivoLog.debug(TAG, "onBrowserConfigurationChanged, current is default, return");
            return;
        }
        // newConfig is edited in place and the return value is dropped; it is then pushed into the
        // app resources and, when a skin resource set exists, into that too, so skinned views get
        // the same density.
        buildDisplayConfiguration(newConfig, 0);
        context.getResources().updateConfiguration(newConfig, context.getResources().getDisplayMetrics());
        SkinResources skinResources = SkinResources.getInstance();
        if (skinResources.skinResources != null) {
            skinResources.skinResources.updateConfiguration(newConfig, context.getResources().getDisplayMetrics());
        }
    }


    /**
     * Display info loaded from WindowManagerService.
     */
    public static class DisplayInfo {
        public int density = -1;

        public int width;

        public int height;

        public DisplayInfo(int density, int width, int height) {
            this.density = density;
            this.width = width;
            this.height = height;
        }
    }

    public static Configuration buildDisplayConfiguration(Configuration oldConfig, int displayId) {
        DisplayInfo displayInfo = null;
        boolean isNewConfig = false;
        // A null config asks for a fresh one sized from the initial display size; a passed config
        // takes the current display metrics of the core context instead.
        if (oldConfig == null) {
            oldConfig = new Configuration();
            isNewConfig = true;
        }
        try {
            Class wmGlobal = Class.forName("android.view.WindowManagerGlobal");
            Method getWMS = wmGlobal.getMethod("getWindowManagerService");
            getWMS.setAccessible(true);
            Object wms = getWMS.invoke(wmGlobal);
            Method getInitDensity = wms.getClass().getMethod("getInitialDisplayDensity", new Class[]{int.class});
            getInitDensity.setAccessible(true);
            // Reflection on hidden WindowManagerGlobal and WindowManagerService; any failure, such
            // as a missing method, leaves displayInfo null, so the config comes back unchanged.
            int initialDensity = (Integer) getInitDensity.invoke(wms, displayId);
            int screenWidth, screenHeight;
            if (isNewConfig) {
                Point initialSize = new Point();
                Method getInitSize = wms.getClass().getMethod("getInitialDisplaySize", new Class[]{int.class, Point.class});
                getInitSize.setAccessible(true);
                getInitSize.invoke(wms, displayId, initialSize);
                screenWidth = initialSize.x;
                screenHeight = initialSize.y;
            } else {
                DisplayMetrics displayMetrics = AdSdkUtils.getCoreContext().getResources().getDisplayMetrics();
                screenWidth = displayMetrics.widthPixels;
                screenHeight = displayMetrics.heightPixels;
            }
            displayInfo = new DisplayInfo(initialDensity, screenWidth, screenHeight);
        } catch (Exception e) {
            com.android.tools.r8.a_2.logException(e, new StringBuilder("getDefaultDisplayDensity,"), TAG);
        }
        if (displayInfo != null) {
            oldConfig.densityDpi = displayInfo.density;
            // Density scale from dpi, with 160 as the baseline: 480 dpi gives 3.0.
            float density = oldConfig.densityDpi / 160.0f;
            int screenHeightDp;
            int gesture =0;
            Context appContext = SkinHelper.appContext;
            if (appContext != null) {
                 // Without SkinHelper.appContext the gesture flag stays 0 and the height is
                 // reduced below.
                 gesture = Settings.Secure.getInt(appContext.getContentResolver(), "navigation_gesture_on", 0);
            }
            // 未开启手势导航时减去导航栏高度
            if (gesture != 0) {
                screenHeightDp = (int) (displayInfo.height / density);
            } else {
                // At 480 dpi a 2400 px height gives (2400 - 42 * 3) / 3 = 758 dp here, against 800
                // dp with gestures on.
                screenHeightDp = (int) ((displayInfo.height - STATUS_BAR_HEIGHT * density) / density);
            }
            oldConfig.screenHeightDp = screenHeightDp;
            // Width feeds both fields: 1080 px at 3.0 gives 360 dp each.
            oldConfig.screenWidthDp = oldConfig.smallestScreenWidthDp = (int) (displayInfo.width / density);
            return oldConfig;
        }
        return oldConfig;
    }
}
