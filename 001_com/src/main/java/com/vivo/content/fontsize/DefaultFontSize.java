package com.vivo.content.fontsize;

import java.util.Arrays;

/**
 * The provider used until the app installs its own: the standard level (2) and no scaling at
 * any level, so text keeps its size.
 */
public class DefaultFontSize implements FontScaleProvider {
    private static final int STANDARD_LEVEL = 2;

    @Override
    public int level() {
        return STANDARD_LEVEL;
    }

    @Override
    public float[] scales() {
        float[] scales = new float[7];
        Arrays.fill(scales, 1f);
        return scales;
    }
}
