package com.vivo.vreader.common.skin.skin.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.vivo.vreader.common.skin.skin.SkinState;

/**
 * Puts the night-mode dimming filter on pictures (or takes it off) by the current skin mode.
 * Null views and drawables are ignored.
 */
public class SkinColorFilters {

    public static void applyCurrentImageFilter(ImageView imageView) {
        applyImageFilterByMode(imageView, SkinState.isNightMode());
    }

    public static void applyImageFilterByMode(ImageView imageView, boolean nightMode) {
        if (imageView == null) {
            return;
        }
        if (nightMode) {
            imageView.setColorFilter(ColorFilterUtils.nightModeFilter);
        } else {
            imageView.clearColorFilter();
        }
    }

    public static void applyDrawableFilter(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        if (SkinState.isNightMode()) {
            drawable.setColorFilter(ColorFilterUtils.nightModeFilter);
        } else {
            drawable.clearColorFilter();
        }
    }
}
