package com.vivo.content.base.skinresource.app.skin.utils;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.vivo.content.base.skinresource.app.skin.SkinModeHelper;

/** Fits a loaded picture to the skin: dimmed in night mode, as it is otherwise. */
public class SkinDrawableUtils {
    public static final int NIGHT_DIM = Color.argb(0x66, 0, 0, 0);

    public static void applySkin(Drawable drawable) {
        if (drawable == null) {
            return;
        }
        if (SkinModeHelper.isNightMode()) {
            drawable.setColorFilter(NIGHT_DIM, PorterDuff.Mode.SRC_ATOP);
        } else {
            drawable.clearColorFilter();
        }
    }
}
