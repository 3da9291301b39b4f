package com.torviria.core.utils;

import android.view.View;

import com.torviria.core.ViewTagIds;
import com.torviria.core.blur.BlurStateListener;

/** Background blur of layouts; see MaterialBlurUtils (not available on a plain system). */
public class BlurUtils {

    public static boolean defaultBlurEnabled = MaterialBlurUtils.blurDefaultEnabled;

    public static boolean isBlurSupported() {
        return MaterialBlurUtils.isBlurSupported();
    }

    public static void applyBlur(View view, int material, boolean keep, boolean enabled,
                                 boolean nightMode, boolean animate, BlurStateListener listener) {
        MaterialBlurUtils.report(listener);
    }

    /** Marks the child to be drawn without the blur material. */
    public static void clearMaterial(View child) {
        if (child != null) {
            child.setTag(ViewTagIds.tag_child_view_clear_material, Boolean.TRUE);
        }
    }

    /** Remembers the blur alpha on the view. */
    public static void setBlurAlpha(View view, float alpha) {
        if (view != null) {
            view.setTag(ViewTagIds.tag_child_view_material_blur_alpha, alpha);
        }
    }
}
