/*
 * Static helpers that read and change the active skin through SkinManager.instance. changeSkin
 * resolves an item, applies it with changeToSkin, then fires the manager's callbacks and clears
 * the manual night-mode flag. saveBeforeNightMode records the theme to return to after night mode.
 * Every helper except isNightMode expects the instance to be set.
 */
package com.vivo.vreader.common.skin.skin;

import android.text.TextUtils;

import com.vivo.vreader.common.skin.skin.data.BaseThemeItem;

public class SkinState {

    /**
     * Saves the current theme as the one to restore, but skips this while NightMode is active so
     * night mode is never saved as its own way back. Always returns false.
     */
    public static boolean saveBeforeNightMode(boolean isForceChange) {
        String oldSkin = SkinManager.instance.currentSkin;
        if (!"NightMode".equals(oldSkin)) {
            if (SkinManager.instance.currentTheme != null) {
                SkinManager.instance.beforeNightModeTheme = SkinManager.instance.currentTheme;
                SkinManager.instance.prefStore.putString2(
                        "key_before_changeto_NightMode",
                        SkinManager.instance.currentTheme.toJson());
            }
        }
        return false;
    }

    public static boolean isDefaultSkin() {
        return "theme_default".equals(SkinManager.instance.currentSkin);
    }

    public static boolean isNightMode() {
        return SkinManager.instance == null ?
                false :
                "NightMode".equals(SkinManager.instance.currentSkin);
    }

    /** A skin other than the default one is on. */
    public static boolean isSkinApplied() {
        return !isDefaultSkin();
    }

    public static boolean isDefaultNightOrColor() {
        return  isNightMode() || isDefaultSkin() || isColorSkin();
    }

    public static boolean isColorSkin() {
        String type = SkinManager.instance.getSkinType();
        return "color".equals(type);
    }

    public static boolean isPictureSkin() {
        // Night, default and color skins are ruled out first. The default skin leaves
        // SkinResources.skinName unchanged, so it may still read picture from an earlier switch.
        if (isDefaultNightOrColor()) {
            return false;
        }
        String type = SkinManager.instance.getSkinType();
        return "picture".equals(type);
    }

    /**
     * Returns true only when changeToSkin succeeds. onSkinSwitched fires only on forced switches,
     * while onThemeSelected and clearing the manual flag follow every success.
     */
    public static boolean changeSkin(BaseThemeItem theme, boolean isForceChange) {
        String previous = SkinManager.instance.currentSkin;
        boolean success = false;
        if (theme != null && !TextUtils.isEmpty(theme.themeId)) {
            // currentTheme is replaced even if the switch then fails, and becomes null for an item
            // that resolveSkinPackage rejects.
            SkinManager.instance.currentTheme = SkinManager.instance.resolveSkinPackage(theme);
            // Unless forced, choosing the current id again returns false and fires no callbacks.
            success = SkinManager.instance.changeToSkin(theme.themeId, isForceChange);
        }
        if (success && isForceChange && SkinManager.instance.callback != null) {
            SkinManager.instance.callback.onSkinSwitched(previous);
        }
        if (success) {
            if (SkinManager.instance.callback != null) {
                SkinManager.instance.callback.onThemeSelected(theme);
            }
            SkinManager.instance.setUserChangeNightModeManual(false);
        }
        return success;
    }
}
