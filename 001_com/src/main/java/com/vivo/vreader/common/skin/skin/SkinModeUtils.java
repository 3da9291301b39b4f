package com.vivo.vreader.common.skin.skin;

/** Whether the app's skin is night mode (SkinState.isNightMode). */
public class SkinModeUtils {

    public static boolean isNightMode() {
        return SkinState.isNightMode();
    }
}
