package com.vivo.content.base.skinresource.app.skin;

import android.content.Context;
import android.content.res.Configuration;

import com.vivo.browser.utils.proxy.AppContextProxy;

/**
 * The current skin mode of the browser-derived screens: the day skin ("theme_default"), the
 * night mode skin ("NightMode"), or another named skin (a colour or transparent skin). Night
 * mode starts from the system setting and follows changeNightMode / switchSkin afterwards.
 */
public class SkinModeHelper {
    public static final String SKIN_DEFAULT = "theme_default";
    public static final String SKIN_NIGHT = "NightMode";
    public static final String SKIN_COLOR = "color";
    public static final String SKIN_TRANSPARENT = "transparent";

    private static String currentSkin;
    private static String daySkin = SKIN_DEFAULT;

    private static synchronized String current() {
        if (currentSkin == null) {
            Context c = AppContextProxy.getAppContext();
            boolean night = c != null && (c.getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            currentSkin = night ? SKIN_NIGHT : SKIN_DEFAULT;
        }
        return currentSkin;
    }

    public static String getCurrentSkin() {
        return current();
    }

    public static boolean isNightMode() {
        return SKIN_NIGHT.equals(current());
    }

    public static boolean isNightSkin() {
        return isNightMode();
    }

    public static boolean isDefaultSkin() {
        return SKIN_DEFAULT.equals(current());
    }

    public static boolean isTransparentSkin() {
        return current().startsWith(SKIN_TRANSPARENT);
    }

    public static boolean isColorSkin() {
        return current().startsWith(SKIN_COLOR);
    }

    public static boolean isColorModeEnabled() {
        return isColorSkin();
    }

    public static boolean isThemeMode() {
        return !isDefaultSkin() && !isNightMode();
    }

    /** A skin other than the default day skin is on. */
    public static boolean isSkinApplied() {
        return !isDefaultSkin();
    }

    public static boolean isSkinEnabled() {
        return isSkinApplied();
    }

    /** Switches to a named skin; any skin but night mode becomes the day skin to return to. */
    public static synchronized void switchSkin(String skin, boolean animate) {
        String target = skin == null || skin.isEmpty() ? SKIN_DEFAULT : skin;
        if (!SKIN_NIGHT.equals(target)) {
            daySkin = target;
        }
        currentSkin = target;
        SkinManager.instance.onSkinSwitched(target);
    }

    public static synchronized void changeNightMode(boolean night) {
        currentSkin = night ? SKIN_NIGHT : daySkin;
        SkinManager.instance.onSkinSwitched(currentSkin);
    }

    public static void switchToNightMode(boolean animate) {
        changeNightMode(true);
    }

    public static void changeSkinMode(boolean night, boolean animate) {
        changeNightMode(night);
    }
}
