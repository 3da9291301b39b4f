/*
 * Declares three constants naming a theme's id, file save path and type.
 */
package com.vivo.browser.ui.module.theme.model;

public enum ThemeItem$JsonKey {
    themeId,
    themeFileSavePath,
    themeType
}
