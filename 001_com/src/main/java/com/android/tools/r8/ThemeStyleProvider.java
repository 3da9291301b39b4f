package com.android.tools.r8;

import com.vivo.vreader.common.skin.skin.SkinState;

/**
 * Outlined theme lookup: the index of the current theme, 0 night, 1 the default skin, 2 any other
 * skin (the base colours).
 */
public final class ThemeStyleProvider {

    private ThemeStyleProvider() {
    }

    public static int getThemeIndex() {
        if (SkinState.isNightMode()) {
            return 0;
        }
        if (SkinState.isDefaultSkin()) {
            return 1;
        }
        return 2;
    }
}
