/*
 * Singleton that derives an ad theme style from the reader's skin state. getThemeStyle recomputes
 * the style from SkinState and the current SkinManager theme on each call and stores nothing.
 * Because of that, isNightStyle, isTransparentStyle and AdThemeColors see the skin as it is at the
 * moment of the call.
 */
package com.vivo.ad.adsdk.theme;

import com.vivo.vreader.common.skin.skin.SkinManager;
import com.vivo.vreader.common.skin.skin.SkinState;
import com.vivo.vreader.common.skin.skin.data.BaseThemeItem;

import java.util.HashMap;

@Deprecated
public class AdThemeManger {

    /**
     * volatile lets the double-checked creation in getInstance publish a fully built object to
     * other threads.
     */
    public static volatile AdThemeManger instance;
    public String styleVersion = "2";

    public AdThemeManger() {
        ThemeStyle style = ThemeStyle.STYLE_DAY;
    }

    public static AdThemeManger getInstance() {
        if (instance == null) {
            synchronized (AdThemeManger.class) {
                if (instance == null) {
                    instance = new AdThemeManger();
                }
            }
        }
        return instance;
    }

    /**
     * Checks run in priority order: night mode wins over any skin, then the default, picture and
     * color skins are tested in turn. A color skin with a null theme or null theme id stays
     * STYLE_DAY.
     */
    public ThemeStyle getThemeStyle() {
        ThemeStyle style = ThemeStyle.STYLE_DAY;
        if (SkinState.isNightMode()) {
            style = ThemeStyle.STYLE_NIGHT;
        } else if (SkinState.isDefaultSkin()){
            style = ThemeStyle.STYLE_DAY;
        } else if (SkinState.isPictureSkin()) {
            style = ThemeStyle.STYLE_TRANSPARENT;
        }else if (SkinState.isColorSkin()) {
            BaseThemeItem baseThemeItem = SkinManager.instance.currentTheme;
            if (baseThemeItem != null && baseThemeItem != null) {
                String themeId = baseThemeItem.themeId;
                if (themeId != null) {
                    // Matched by substring in this order, so an id such as "redColorTheme_v2"
                    // gives STYLE_RED, and an id matching none of these falls back to STYLE_BLUE.
                    if (themeId.contains("blueColorTheme")) {
                        style = ThemeStyle.STYLE_BLUE;
                    } else if (themeId.contains("blackColorTheme")) {
                        style = ThemeStyle.STYLE_BLACK;
                    } else if (themeId.contains("greenColorTheme")) {
                        style = ThemeStyle.STYLE_GREEN;
                    } else if (themeId.contains("redColorTheme")) {
                        style = ThemeStyle.STYLE_RED;
                    } else if (themeId.contains("yellowColorTheme")) {
                        style = ThemeStyle.STYLE_YELLOW;
                    } else {
                        style = ThemeStyle.STYLE_BLUE;
                    }
                }
            }
        }
        else {
            style = ThemeStyle.STYLE_DAY;
        }
        return style;
    }

    /**
     * 返回是否是夜间模式
     */
    public boolean isNightStyle() {
        return getThemeStyle() == ThemeStyle.STYLE_NIGHT;
    }

    /**
     * 返回是否透明皮肤
     */
    public boolean isTransparentStyle() {
        return getThemeStyle() == ThemeStyle.STYLE_TRANSPARENT;
    }


    /**
     * STYLE_BLUE through STYLE_YELLOW are produced only for color skins.
     */
    public enum ThemeStyle {
        STYLE_NIGHT, STYLE_DAY, STYLE_TRANSPARENT,
        STYLE_BLUE,
        STYLE_BLACK,
        STYLE_GREEN,
        STYLE_RED,
        STYLE_YELLOW;
    }


    public HashMap<?, Object> cache = new HashMap<>();
    public Object lock = new Object();
}
