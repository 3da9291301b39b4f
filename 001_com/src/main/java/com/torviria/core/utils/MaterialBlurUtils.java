package com.torviria.core.utils;

import android.view.View;

import com.torviria.core.blur.BlurConfig;
import com.torviria.core.blur.BlurStateListener;

/**
 * Background blur of panels ("material"). The blur is drawn by the maker's system compositor,
 * which a plain Android system lacks: isBlurSupported is false, and every apply reports
 * onStateChanged(false) so the widget keeps its plain background.
 */
public class MaterialBlurUtils {

    /** Whether widgets blur by default where the system can. */
    public static boolean blurDefaultEnabled = true;

    public static boolean isBlurSupported() {
        return false;
    }

    public static void applyBlur(View view, BlurConfig config, BlurStateListener listener) {
        report(listener);
    }

    public static void applyBlur(View view, int material, boolean keep, boolean enabled,
                                 boolean show, boolean animate, BlurStateListener listener) {
        report(listener);
    }

    public static void applyBlur(View view, int material, BlurConfig config, boolean enabled,
                                 boolean show, boolean animate, boolean keep, BlurStateListener listener) {
        report(listener);
    }

    public static void applyBlurWithNightMode(View view, int material, BlurConfig config, boolean enabled,
                                              boolean show, boolean animate, boolean nightMode,
                                              boolean keep, BlurStateListener listener) {
        report(listener);
    }

    public static void report(BlurStateListener listener) {
        if (listener != null) {
            listener.onStateChanged(isBlurSupported());
        }
    }

    /** The blur radius of the view's material; kept for the system compositor, which is absent. */
    public static void setBlurRadius(View view, float radius) {
        if (view != null) {
            LogUtils.debug("MaterialBlurUtils", "blur radius " + radius + " (no system blur)");
        }
    }

    /** Marks the view to be drawn without the blur material. */
    public static void clearMaterial(View view) {
        BlurUtils.clearMaterial(view);
    }
}
