/*
 * Callback for listeners of the theme manager, told of image-mode and theme changes.
 */
package com.vivo.adsdk.theme;

public interface ITheme {

    void onImageModeChange(String mode);

    void onThemeChange(AdThemeManger.ThemeStyle style);
}
