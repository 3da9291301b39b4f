/*
 * Maps the current theme style from AdThemeManger to color resource ids for the ad header, the
 * video bottom bar and the title texts. Every method reads the style fresh on each call, so
 * results follow skin changes without caching. getHeaderColor and getVideoBottomBg return resource
 * ids for callers to resolve. The two apply methods resolve the id through the core context and
 * set it on the given TextView, doing nothing if either is null.
 */
package com.vivo.ad.adsdk.theme;

import android.widget.TextView;

import com.vivo.ad.adsdk.ColorResources;
import com.vivo.ad.adsdk.utils.AdSdkUtils;

public class AdThemeColors {
    /**
     * 获取标题栏背景颜色
     */
    public static int getHeaderColor() {
        // Every branch below overwrites this, so -1 is never returned.
        int resId = -1;
        AdThemeManger.ThemeStyle themeStyle = AdThemeManger.getInstance().getThemeStyle();
        switch (themeStyle) {
            case STYLE_DAY:
                resId = ColorResources.adsdk_global_header_color;
                break;
            case STYLE_NIGHT:
                resId = ColorResources.adsdk_global_header_color_night;
                break;
            // Picture skins share the day header color.
            case STYLE_TRANSPARENT:
                resId = ColorResources.adsdk_global_header_color;
                break;
            default:
                // For color skins the base theme color is kept unless the style matches a case
                // below; for example, STYLE_GREEN yields adsdk_global_color_theme_green.
                resId = ColorResources.adsdk_global_color_theme;
                switch (AdThemeManger.getInstance().getThemeStyle()) {
                    case STYLE_NIGHT:
                        resId = ColorResources.adsdk_global_color_theme_night;
                        break;
                    case STYLE_TRANSPARENT:
                        resId = ColorResources.adsdk_global_color_theme_base;
                        break;
                    case STYLE_BLUE:
                        resId = ColorResources.adsdk_global_color_theme_blue;
                        break;
                    case STYLE_BLACK:
                        resId = ColorResources.adsdk_global_color_theme_black;
                        break;
                    case STYLE_GREEN:
                        resId = ColorResources.adsdk_global_color_theme_green;
                        break;
                    case STYLE_RED:
                        resId = ColorResources.adsdk_global_color_theme_red;
                        break;
                    case STYLE_YELLOW:
                        resId = ColorResources.adsdk_global_color_theme_yellow;
                        break;
                    default:
                        break;
                }
                break;

        }
        return resId;
    }

    /**
     * 获取播放器UI背景
     */
    public static int getVideoBottomBg(){
        // Starts as transparent, so color-skin styles, which have no case here, get the
        // transparent background.
        int resId = ColorResources.adsdk_video_bottom_layout_tran_bg;

        AdThemeManger.ThemeStyle themeStyle = AdThemeManger.getInstance().getThemeStyle();
        switch (themeStyle) {
            case STYLE_DAY:
                resId = ColorResources.adsdk_video_bottom_layout_bg;
                break;
            case STYLE_NIGHT:
                resId = ColorResources.adsdk_video_bottom_layout_night_bg;
                break;
            case STYLE_TRANSPARENT:
                resId = ColorResources.adsdk_video_bottom_layout_tran_bg;
                break;
            default:
                break;
        }
        return resId;
    }

    /**
     * 对广告标题栏是否有封面进行文字颜色适配
     * @param textView 标题栏TextView控件
     */
    public static void applyTitleTextColor(TextView textView){
        if (textView == null || AdSdkUtils.getCoreContext() == null) {
            return;
        }
        // The night color is the fallback: only STYLE_DAY changes it, so transparent and color
        // skins use the night title color too.
        int resId = ColorResources.adsdk_title_view_text_globar_color_night;
        AdThemeManger.ThemeStyle themeStyle = AdThemeManger.getInstance().getThemeStyle();
        switch (themeStyle) {
            case STYLE_DAY:
                resId = ColorResources.adsdk_category_text_color;
                break;
            case STYLE_NIGHT:
                resId = ColorResources.adsdk_title_view_text_globar_color_night;
            default:
                break;
        }
        textView.setTextColor(AdSdkUtils.getCoreContext().getResources().getColor(resId));
    }

    /**
     * 对广告标题栏文字颜色适配
     * @param textView 控件
     */
    public static void applyVideoTitleColor(TextView textView){
        if (textView == null || AdSdkUtils.getCoreContext() == null) {
            return;
        }
        // Only STYLE_NIGHT switches to the night color; every other style, color skins included,
        // keeps the day title color.
        int resId = ColorResources.adsdk_video_title_color;
        AdThemeManger.ThemeStyle themeStyle = AdThemeManger.getInstance().getThemeStyle();
        switch (themeStyle) {
            case STYLE_DAY:
                resId = ColorResources.adsdk_video_title_color;
                break;
            case STYLE_NIGHT:
                resId = ColorResources.adsdk_video_title_night_color;
            default:
                break;
        }
        textView.setTextColor(AdSdkUtils.getCoreContext().getResources().getColor(resId));
    }
}
