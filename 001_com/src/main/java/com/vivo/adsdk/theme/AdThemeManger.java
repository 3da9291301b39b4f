/*
 * Reports the app's current skin as one of a fixed set of theme styles and keeps an image-loading
 * mode, notifying registered listeners when either is set. The style is not stored state:
 * getCurrentTheme reads the skin helpers on every call, and setThemeStyle records the style it is
 * given but broadcasts getCurrentTheme's answer. Listeners are kept as the keys of a map whose
 * values all point to one shared object, so registering the same listener twice keeps one entry. A
 * single instance is created lazily through getInstance.
 */
package com.vivo.adsdk.theme;

import com.vivo.adsdk.utils.LogUtils;
import com.vivo.content.base.skinresource.app.skin.SkinManager;
import com.vivo.content.base.skinresource.app.skin.SkinModeHelper;
import com.vivo.content.base.skinresource.app.skin.data.BaseThemeItem;

import java.util.HashMap;

@Deprecated
public class AdThemeManger {
    public enum ThemeStyle {
        STYLE_NIGHT,
        STYLE_DAY,
        STYLE_TRANSPARENT,
        STYLE_BLUE,
        STYLE_BLACK,
        STYLE_GREEN,
        STYLE_RED,
        STYLE_YELLOW
    }

    public static final String BLACK_COLOR_THEME = "blackColorTheme";
    public static final String BLUE_COLOR_THEME = "blueColorTheme";
    public static final String FORBID_LOAD_IMAGE = "1";
    public static final String GREEN_COLOR_THEME = "greenColorTheme";
    public static final String INTELLI_LOAD_IMAGE = "0";
    public static final String NORMAL_LOAD_IMAGE = "2";
    public static final String RED_COLOR_THEME = "redColorTheme";

    public static final String TAG = "AdSdkThemeManger";
    public static final String YELLOW_COLOR_THEME = "yellowColorTheme";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    public static volatile AdThemeManger manger = null;

    /**
     * Holds INTELLI_LOAD_IMAGE, FORBID_LOAD_IMAGE or NORMAL_LOAD_IMAGE; it starts as
     * NORMAL_LOAD_IMAGE, which isNormalImageMode reports as true.
     */
    public String mCurrentImageType;
    public ThemeStyle mCurrentThemeId;
    public Object mObject;

    public HashMap<ITheme, Object> mListener =
            new HashMap<>();

    public static AdThemeManger getInstance() {
        if (manger == null) {
            synchronized (AdThemeManger.class) {
                if (manger == null) {
                    manger = new AdThemeManger();
                }
            }
        }
        return manger;
    }

    private void themeChange() {
        for (ITheme listener : mListener.keySet()) {
            if (listener != null) {
                listener.onThemeChange(getCurrentTheme());
            }
        }
    }

    public String getCurrentImageType() {
        return mCurrentImageType;
    }

    /**
     * Checks night, default, transparent, then color skin in that order and takes the first match,
     * so a skin reporting more than one is classed by the earliest check. A color skin is mapped
     * by which theme name its colorPath contains, tested blue, black, green, red, yellow: a path
     * containing "greenColorTheme" gives STYLE_GREEN. A color skin with no skin info or a null
     * path, or a skin matching none of the checks, falls back to STYLE_DAY.
     */
    public ThemeStyle getCurrentTheme() {
        if (SkinModeHelper.isNightSkin()) {
            return ThemeStyle.STYLE_NIGHT;
        } else if (SkinModeHelper.isDefaultSkin()) {
            return ThemeStyle.STYLE_DAY;
        } else if (SkinModeHelper.isTransparentSkin()) {
            return ThemeStyle.STYLE_TRANSPARENT;
        } else if (SkinModeHelper.isColorSkin()) {
            SkinManager skinManager = SkinManager.sInstance;
            BaseThemeItem mSkinInfo = skinManager.mSkinInfo;
            if (mSkinInfo == null) {
                return ThemeStyle.STYLE_DAY;
            }
            if (mSkinInfo != null) {
                String colorPath = mSkinInfo.colorPath;
                if (colorPath != null) {
                    if (colorPath.contains(BLUE_COLOR_THEME)) {
                        return ThemeStyle.STYLE_BLUE;
                    } else if (colorPath.contains(BLACK_COLOR_THEME)) {
                        return ThemeStyle.STYLE_BLACK;
                    } else if (colorPath.contains(GREEN_COLOR_THEME)) {
                        return ThemeStyle.STYLE_GREEN;
                    }
                    if (colorPath.contains(RED_COLOR_THEME)) {
                        return ThemeStyle.STYLE_RED;
                    } else if (colorPath.contains(YELLOW_COLOR_THEME)) {
                        return ThemeStyle.STYLE_YELLOW;
                    } else {
                        // A color path naming none of the five themes is treated as blue.
                        return ThemeStyle.STYLE_BLUE;
                    }
                }
            }
        }
        return ThemeStyle.STYLE_DAY;
    }

    public boolean isNoImageMode() {
        return "1".equals(mCurrentImageType);
    }

    public boolean isNormalImageMode() {
        return "2".equals(mCurrentImageType);
    }

    /**
     * Calls getCurrentTheme once per comparison until one matches, re-reading the skin state each
     * time.
     */
    public boolean isThemeColor() {
        return getCurrentTheme() == ThemeStyle.STYLE_BLUE
                || getCurrentTheme() == ThemeStyle.STYLE_BLACK
                || getCurrentTheme() == ThemeStyle.STYLE_GREEN
                || getCurrentTheme() == ThemeStyle.STYLE_RED
                || getCurrentTheme() == ThemeStyle.STYLE_YELLOW;
    }

    public boolean isThemeDay() {
        return getCurrentTheme() == ThemeStyle.STYLE_DAY;
    }

    public boolean isThemeNight() {
        return getCurrentTheme() == ThemeStyle.STYLE_NIGHT;
    }

    public boolean isThemeTransparent() {
        return getCurrentTheme() == ThemeStyle.STYLE_TRANSPARENT;
    }

    public boolean isWifiImageMode() {
        return "0".equals(mCurrentImageType);
    }

    public void register(ITheme iTheme) {
        mListener.put(iTheme, mObject);
    }

    /**
     * Listeners hear only real changes: setting the mode it already holds logs and does nothing
     * else.
     */
    public void setImageMode(String imageMode) {
        LogUtils.d(TAG, "setImageMode imageMode =" + imageMode);
        if (!mCurrentImageType.equals(imageMode)) {
            mCurrentImageType = imageMode;
            for (ITheme listener : mListener.keySet()) {
                if (listener != null) {
                    listener.onImageModeChange(mCurrentImageType);
                }
            }
        }
    }

    /**
     * Notifies listeners even if the style is unchanged.
     */
    public void setThemeStyle(ThemeStyle style) {
        LogUtils.d(TAG, "setThemeStyle style =" + style);
        mCurrentThemeId = style;
        themeChange();
    }

    public void unRegister(ITheme iTheme) {
        mListener.remove(iTheme);
    }

    public AdThemeManger() {
        mObject = new Object();
        mCurrentImageType = NORMAL_LOAD_IMAGE;
        mCurrentThemeId = ThemeStyle.STYLE_DAY;
    }
}
