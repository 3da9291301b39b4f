/*
 * Caches screen metrics in one shared instance. It keeps a fixed screen size captured once from
 * the display's real metrics, an app window size refreshed on every configuration change, and
 * scale ratios between the two. onConfigurationChanged does the full init on its first call and
 * only the app refresh on later calls, then re-reads the current real size. getCurrentDisplay
 * picks the display that every step reads: the focused display of a multi-display service on newer
 * systems, and the default display otherwise or on failure.
 */
package com.vivo.vreader.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.vivo.android.base.log.VivoLog;

import java.lang.reflect.Method;

public class ScreenConfigManager {
    public static ScreenConfigManager INSTANCE = new ScreenConfigManager();
    /**
     * Switches onConfigurationChanged from full init to the app-only refresh, and makes
     * initScreenInfo return early.
     */
    public boolean initialized = false;
    public boolean isDirty = false;

    // app相关屏幕信息
    public float appScreenDensity;
    public int appScreenHeight;
    public int appScreenWidth;

    /**
     * Written by both init and the app refresh, so it holds whichever metrics were read last.
     */
    public int screenDensityDpi;
    public float screenDensity;
    // 固定不变的屏幕高
    public int screenHeight;
    // 固定不变的屏幕宽
    public int screenWidth;
    /**
     * App size divided by fixed size. An app window of 1080 by 2200 on a fixed 1080 by 2400 screen
     * gives 1.0 and about 0.917.
     */
    public float widthScale;
    public float heightScale;
    // 可变的屏幕高
    public int realScreenHeight;
    //可变的屏幕宽
    public int realScreenWidth;

    public int cachedDisplayId = -1;

    @SuppressLint("WrongConstant")
    public static Display getCurrentDisplay(Context paramContext){
        try {
            // Up to API 27 the default display is returned directly; an exception there falls
            // through to the focused-display lookup.
            if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1){
                return ((WindowManager) paramContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            }
        }catch (Exception e){
            VivoLog.debug("BrowserConfigurationManager", "getCurrentDisplay error" + e);
        }
        Display localDisplay = null;
        try {
            // Uses reflection on a non-SDK class. A missing class or method, a failing call or an
            // unknown display ID all end in the default-display fallback below.
            Class localClass = Class.forName("android.multidisplay.MultiDisplayManager");
            Class[] parameterTypes = new Class[0];
            String tag = ClassTag.TAG;
            Method getFocusedDisplayId = localClass.getDeclaredMethod("getFocusedDisplayId", parameterTypes);
            getFocusedDisplayId.setAccessible(true);
            int i = ((Integer) getFocusedDisplayId.invoke(paramContext.getSystemService("multidisplay"))).intValue();
            localDisplay = ((DisplayManager)paramContext.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(i);
        } catch (Exception localException) {
            VivoLog.debug("BrowserConfigurationManager", "MultiDisplayManager getdisplay error :" + localException.getMessage());
            localDisplay = null;
        }
        if (localDisplay == null){
            try {
                return ((WindowManager)paramContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            }catch (Exception e){
                VivoLog.debug("BrowserConfigurationManager", "getCurrentDisplay error" + e);
            }

        }
        // Null only when both lookups fail, and each caller checks for that.
        return localDisplay;
    }

    public void onConfigurationChanged(Context paramContext, Configuration paramConfiguration){
        VivoLog.debug("BrowserConfigurationManager", "configurationChangedEvent:" + paramConfiguration + " mInitialed:" + this.initialized);
        if (paramContext == null){
            return;
        }
        ConfigUtils.sInstance.update(paramContext);
        // ConfigUtils is updated first in every case. The first call here does the full init,
        // which already includes the app refresh.
        if (this.initialized){
            updateAppScreenInfo(paramContext);
        }else {
            initScreenInfo(paramContext);
        }
        Display localDisplay = getCurrentDisplay(paramContext);
        if (localDisplay != null){
            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            try {
                // Real metrics give the whole current display size, which follows rotation, unlike
                // the fixed size kept from init.
                localDisplay.getRealMetrics(localDisplayMetrics);
                realScreenWidth = localDisplayMetrics.widthPixels;
                realScreenHeight = localDisplayMetrics.heightPixels;
            }catch (Exception localException) {
                VivoLog.error("saveChangeAbleScreenInfo", "getRealMetrics error " + localException.toString());
            }
        }
        logScreenInfo();
    }

    public void logScreenInfo(){
        VivoLog.debug("BrowserConfigurationManager", "infos " + "mScreenWidth:" + this.screenWidth +
                " mScreenHeight:" + this.screenHeight + " mScreenDensity:" + this.screenDensity
                + " mScreenWidthScale:" + this.widthScale + " mScreenHeightScale:" + this.heightScale
                + " mScreenDesnsityDpi:" + this.screenDensityDpi + " mAppScreenWidth:" + this.appScreenWidth
                + " mAppScreenHeight:" + this.appScreenHeight + " mAppScreenDensity:" + this.appScreenDensity);
    }

    public void initScreenInfo(Context paramContext) {
        // Runs once; the fixed size is never refreshed afterwards.
        if ((paramContext == null)||(this.initialized)){
            return;
        }
        Context localContext = paramContext.getApplicationContext();
        // This app refresh computes scales against a fixed size that is still 0, giving Infinity
        // or NaN. The updateScaleRatio call below recomputes them once the fixed size is stored.
        updateAppScreenInfo(paramContext);
        Display localDisplay = getCurrentDisplay(paramContext);
        if (localDisplay != null){
            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            localDisplay.getRealMetrics(localDisplayMetrics);
            this.screenWidth = localDisplayMetrics.widthPixels;
            this.screenHeight = localDisplayMetrics.heightPixels;
            this.screenDensity = localDisplayMetrics.density;
            this.screenDensityDpi = localDisplayMetrics.densityDpi;
            updateScaleRatio();
        }
        // Set even when no display was found, which leaves the fixed size at 0.
        this.initialized = true;
        logScreenInfo();
    }

    public final void updateAppScreenInfo(Context paramContext){
        Display localDisplay = getCurrentDisplay(paramContext);
        if (localDisplay == null){
            return;
        }
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        // getMetrics reports the app's usable area, which can be smaller than the real metrics.
        localDisplay.getMetrics(localDisplayMetrics);
        this.appScreenWidth = localDisplayMetrics.widthPixels;
        this.appScreenHeight = localDisplayMetrics.heightPixels;
        this.appScreenDensity = localDisplayMetrics.density;
        this.screenDensityDpi = localDisplayMetrics.densityDpi;
        updateScaleRatio();
    }

    public final void updateScaleRatio(){
        // A square window counts as portrait. In landscape the fixed dimensions are swapped. So a
        // 2200 by 1080 window on a fixed 1080 by 2400 screen gives 2200/2400, about 0.917, and
        // 1080/1080, which is 1.0.
        boolean isPortrait = this.appScreenWidth <= this.appScreenHeight;
        if (isPortrait){
            this.widthScale = (float) this.appScreenWidth / this.screenWidth;
            this.heightScale = (float) this.appScreenHeight / this.screenHeight;
            return;
        }
        this.widthScale= (float) this.appScreenWidth / this.screenHeight;
        this.heightScale = (float) this.appScreenHeight / this.screenWidth;
    }
}
