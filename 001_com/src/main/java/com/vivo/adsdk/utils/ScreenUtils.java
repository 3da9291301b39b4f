/*
 * Screen geometry helpers: real and app display sizes, rotation-based portrait detection, a
 * reflective feature check, and a rule that combines these with multi-window state to decide
 * whether an activity reserves top space under the status bar. Every query goes through the
 * default display of the context's WindowManager. The size helpers return null or 0 for a null
 * context or a missing WindowManager, while isPortraitInPhysicsDisplay assumes both are present.
 */
package com.vivo.adsdk.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ScreenUtils {

    public static final String TAG = "ScreenUtils";
    /**
     * Feature id that isEarDisplayer passes to isFeatureSupport.
     */
    public static final int FEATURE_EAR_PHONE_MASK = 32;

    /**
     * 获取屏幕的真实尺寸信息
     *
     * @param context
     * @return 如果context为{@code null}，返回{@code null}
     */
    public static DisplayMetrics getRealMetrics(Context context) {
        if (context == null) {
            return null;
        }

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return null;
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Display display = windowManager.getDefaultDisplay();
        // Real metrics include system decoration areas such as the navigation bar, so they can
        // exceed what getScreenHeight and getScreenWidth report.
        display.getRealMetrics(displayMetrics);

        return displayMetrics;
    }

    /**
     * 获取屏幕高度，单位：像素
     * 
     * @param context {@link Context}
     * @return 如果context为{@code null}，则返回值为0
     */
    public static int getScreenHeight(Context context) {
        if (context == null) {
            return 0;
        }

        int height = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return height;
        }
        Display display = windowManager.getDefaultDisplay();
        // Display.getHeight reports the size available to the app, which can be smaller than the
        // real height.
        height = display.getHeight();
        
        return height;
    }

    /**
     * 获取屏幕宽度，单位：像素
     * 
     * @param context {@link Context}
     * @return 如果context为{@code null}，则返回值为0
     */
    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }

        int width = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return width;
        }
        Display display = windowManager.getDefaultDisplay();
        width = display.getWidth();

        return width;
    }

    /**
     * On an ear display, the result is portrait in multi-window only if the activity is also in
     * the top half, and portrait alone otherwise. On other devices, it is true only when all of
     * these hold: portrait, top half, SDK above O_MR1, and multi-window. For example, a
     * full-screen portrait activity on such a device gets false.
     */
    public static boolean isCanShowStatusBarTopSpaceForEarDisplayerInPhysicsDisplay(Activity activity) {
        boolean isPortraitInPhysicsDisplay = isPortraitInPhysicsDisplay(activity);

        boolean isEarDisplayer = isEarDisplayer();
        if (isEarDisplayer) {
            if (MultiWindowUtils.isInMultiWindowMode(activity)) {
                return isPortraitInPhysicsDisplay && MultiWindowUtils.isInMultiWindowTopHalf(activity, isPortraitInPhysicsDisplay);
            }
            return isPortraitInPhysicsDisplay(activity);
        }
        if (isPortraitInPhysicsDisplay && MultiWindowUtils.isInMultiWindowTopHalf(activity, isPortraitInPhysicsDisplay)
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1 && MultiWindowUtils.isInMultiWindowMode(activity)) {
            return true;
        }
        return false;
    }

    /**
     * Resolves the static isFeatureSupport(int) and calls it with FEATURE_EAR_PHONE_MASK. A
     * missing class or method, a failed call, or a non-Boolean result all give false.
     */
    public static boolean isEarDisplayer() {
        boolean hasEarDisplay = false;
        Method isFeatureSupport = null;
        try {
            isFeatureSupport = ReflectionUtils.getObjectMethod(Class.forName("android.util.FtFeature"), "isFeatureSupport", int.class);
        } catch (Exception e) {
            LogUtils.d(TAG, "isFeatureSupport mothed not found!");
        }
        if (isFeatureSupport == null) {
            return false;
        }
        try {
            Object o = isFeatureSupport.invoke(null, new Object[]{FEATURE_EAR_PHONE_MASK});
            if (o instanceof Boolean) {
                hasEarDisplay = ((Boolean) o).booleanValue();
                return hasEarDisplay;
            }
            return hasEarDisplay;
        } catch (IllegalAccessException e2) {
            LogUtils.d(TAG, "invoke IllegalAccessException!");
            return false;
        } catch (InvocationTargetException e3) {
            LogUtils.d(TAG, "invoke InvocationTargetException!");
            return false;
        }
    }

    /**
     * Rotations 0 and 180 count as portrait; 90 and 270 do not. Rotation is relative to the
     * display's natural orientation, and any other value keeps the true default. A null context or
     * WindowManager throws NullPointerException.
     */
    public static boolean isPortraitInPhysicsDisplay(Context context) {
        WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = mWindowManager.getDefaultDisplay();
        boolean isPortrait = true;
        switch (defaultDisplay.getRotation()) {
            case 0:
                LogUtils.i(TAG, "onDisplayChanged: ROTATION_0 ");
                isPortrait = true;
                break;
            case 1:
                LogUtils.i(TAG, "onDisplayChanged: ROTATION_90 ");
                isPortrait = false;
                break;
            case 2:
                LogUtils.i(TAG, "onDisplayChanged: ROTATION_180 ");
                isPortrait = true;
                break;
            case 3:
                LogUtils.i(TAG, "onDisplayChanged: ROTATION_270 ");
                isPortrait = false;
                break;
        }
        LogUtils.i("isPortraitInPhysicsDisplay", "isPortraitInPhysicsDisplay:" + isPortrait);
        return isPortrait;
    }


    /**
     * Buckets a degree angle. Values 0 to 45 give 1, values in (45, 135] or (225, 315] give 2, and
     * everything else gives 1. For example, 100 gives 2, while 200, 350 and -5 each give 1.
     */
    public static int convert2Orientation(int rotation) {
        if (rotation < 0 || rotation > 45) {
            if (!(rotation <= 315 && (rotation > 45 && rotation <= 135 || rotation > 225 && rotation <= 315) && rotation <= 315)) {
                return 1; // 0 or 180
            } else {
                return 2; // 90 or 270
            }
        } else {
            return 1; // 0 or 180
        }
    }
}
