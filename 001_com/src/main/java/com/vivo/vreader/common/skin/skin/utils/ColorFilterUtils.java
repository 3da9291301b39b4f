package com.vivo.vreader.common.skin.skin.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

/**
 * Colour filters for pictures: normalFilter leaves colours as they are, nightModeFilter dims them
 * to 60 % brightness for night mode.
 */
public class ColorFilterUtils {

    public static final float NIGHT_BRIGHTNESS = 0.6f;

    public static final ColorMatrixColorFilter normalFilter =
            new ColorMatrixColorFilter(new ColorMatrix());

    public static final ColorMatrixColorFilter nightModeFilter;

    static {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(NIGHT_BRIGHTNESS, NIGHT_BRIGHTNESS, NIGHT_BRIGHTNESS, 1f);
        nightModeFilter = new ColorMatrixColorFilter(matrix);
    }
}
