package com.vivo.vreader.vui;

import com.vivo.content.VivoContent;
import com.vivo.content.fontsize.FontScaleProvider;

/**
 * The app's seven font size levels; the current level is the one nearest to the system font
 * scale.
 */
public class FontSizeConfig implements FontScaleProvider {

    private static final float[] SCALES = {0.88f, 0.94f, 1.0f, 1.12f, 1.25f, 1.37f, 1.5f};

    @Override
    public int level() {
        float fontScale = VivoContent.application == null ? 1.0f
                : VivoContent.application.getResources().getConfiguration().fontScale;
        int best = 2;
        for (int i = 0; i < SCALES.length; i++) {
            if (Math.abs(SCALES[i] - fontScale) < Math.abs(SCALES[best] - fontScale)) {
                best = i;
            }
        }
        return best;
    }

    @Override
    public float[] scales() {
        return SCALES.clone();
    }
}
