/*
 * Puts a translucent black SRC_ATOP filter on an ImageView when SkinState reports night mode and
 * removes the view's colour filter otherwise; a null view is ignored.
 */
package com.vivo.content.base.skinresource.app.skin.utils;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.widget.ImageView;

import com.vivo.vreader.common.skin.skin.SkinState;

/** Fits views to the app's skin: images are dimmed in night mode. */
public class SkinViewUtils {
    /**
     * Black at alpha 0x66, which is 102 of 255 or about 40%, drawn over the image's own pixels.
     */
    private static final int NIGHT_DIM = Color.argb(0x66, 0, 0, 0);

    public static void applySkin(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        if (SkinState.isNightMode()) {
            imageView.setColorFilter(NIGHT_DIM, PorterDuff.Mode.SRC_ATOP);
        } else {
            // Clears a filter left by an earlier night-mode call, so switching back to day
            // restores the image.
            imageView.clearColorFilter();
        }
    }
}
