/*
 * Maps the host's current theme index to Android color resource IDs for the ad views: text,
 * backgrounds, download-button fills and progress colors. Each method reads the index, picks a
 * resource ID in a switch and either returns the ID or resolves it through AdSdk.getContext() and
 * applies it to the given view. Indices 0, 1 and 2 choose the "_night", plain and "_base"
 * resources, and some methods also have branches for 3 to 7 ("_blue", "_black", "_green", "_red",
 * "_yellow"). Nothing is cached: each call reads the index again, so callers must call again after
 * a theme change to restyle a view.
 */
package com.vivo.adsdk.theme;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.tools.r8.ThemeStyleProvider;
import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.view.RoundedCornerDrawable;
import com.vivo.browser.sdk.ad.R;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;

/**
 * Holds only static methods and no state; apart from TAG, each member works out its value from the
 * current theme index at call time.
 */
public class AdTextViewThemeUtils {

    /**
     * Log tag used by setTitleTextColor's debug message; it is public and not final, so other code
     * can read or reassign it.
     */
    public static String TAG = "AdTextViewThemeUtils";

    /**
     * Sets a title's color from the theme and from whether the item has been read. It does nothing
     * when the view or the SDK context is null, so it is safe to call before the SDK has a
     * context.
     */
    public static void setTitleTextColor(TextView textView, boolean isRead) {
        if (textView == null || AdSdk.getContext() == null) {
            return;
        }
        LogUtils.d(TAG, "setTitleTextColor isRead=" + isRead);
        // Unlike the other methods, this one takes the index from AdThemeManger's current theme
        // enum ordinal rather than ThemeStyleProvider. Its cases only line up with the rest if
        // both sources put the theme constants in the same order.
        int theme = AdThemeManger.getInstance().getCurrentTheme().ordinal();

        // This initial value is always overwritten by the switch below, whose default branch
        // covers every index not listed.
        int color = R.color.adsdk_night_ad_title_color_no_read;

        switch (theme) {
            case 0:
                color = isRead ? R.color.adsdk_news_text_readed_color_night : R.color.adsdk_night_ad_title_color_no_read;
                break;
            case 1:
                color = isRead ? R.color.adsdk_news_text_readed_color : R.color.adsdk_global_news_ad_title_color;
                break;
            case 2:
                color = isRead ? R.color.adsdk_news_text_readed_color_base : R.color.adsdk_global_news_ad_title_color_base;
                break;
            default:
                color = isRead ? R.color.adsdk_news_text_readed_color : R.color.adsdk_global_news_ad_title_color;
                break;
        }

        // The switch yields a resource ID, and getColor turns it into the ARGB int that
        // TextView.setTextColor needs; passing the raw ID would paint an arbitrary color.
        textView.setTextColor(AdSdk.getContext().getResources().getColor(color));
    }


    /**
     * Colors an ad summary line by theme only; the isRead flag is accepted but is never read in
     * this body.
     */
    public static void setSummaryTextColor(TextView textView, boolean isRead) {
        if (textView == null || AdSdk.getContext() == null) {
            return;
        }
        // Index 2 picks a color resource from the video-download family rather than a
        // summary-specific one; indices 3 and up fall back to the normal summary color.
        int theme = ThemeStyleProvider.getThemeIndex();

        int summaryColor = R.color.adsdk_night_ad_dsc_title_text_color;

        switch (theme) {
            case 0:
                summaryColor = R.color.adsdk_night_ad_dsc_title_text_color;
                break;
            case 1:
                summaryColor = R.color.adsdk_normal_ad_dsc_title_text_color;
                break;
            case 2:
                summaryColor = R.color.adsdk_ad_video_download_inspired_text_color;
                break;
            default:
                summaryColor = R.color.adsdk_normal_ad_dsc_title_text_color;
                break;
        }
        textView.setTextColor(AdSdk.getContext().getResources().getColor(summaryColor));
    }


    /**
     * Returns a color resource ID, not a resolved color, so the caller must resolve it with
     * getResources().getColor before drawing.
     */
    public static int getButtonBgColor() {

        int color = R.color.adsdk_global_color_theme;
        int theme = ThemeStyleProvider.getThemeIndex();

        switch (theme) {
            case 0:
                color = R.color.adsdk_global_color_theme_night;
                break;
            case 1:
                color = R.color.adsdk_global_color_theme;
                break;
            case 2:
                color = R.color.adsdk_global_news_ad_title_color_base;
                break;
            // Indices outside 0 to 2 defer to getAppThemeColor. For example, index 3 falls through
            // to default here, and getAppThemeColor maps 3 to adsdk_global_color_theme_blue.
            default:
                color = getAppThemeColor();
                break;
        }
        return color;
    }

    /**
     * Same mapping as getButtonBgColor except at index 0, where the text takes the night download
     * color instead of the night theme color; this also returns an unresolved resource ID.
     */
    public static int getButtonTextColor() {
        int theme = ThemeStyleProvider.getThemeIndex();
        // No initial value is needed because every switch branch, including default, assigns color
        // before it is returned.
        int color;
        switch (theme) {
            case 0:
                color = R.color.adsdk_ui_news_ad_download_normal_color_night;
                break;
            case 1:
                color = R.color.adsdk_global_color_theme;
                break;
            case 2:
                color = R.color.adsdk_global_news_ad_title_color_base;
                break;
            default:
                color = getAppThemeColor();
                break;
        }
        return color;
    }

    /**
     * The one fully enumerated accent mapping: indices 0 to 7 each have their own resource and
     * anything else, including negative values, gets adsdk_global_color_theme. Several other
     * getters delegate here for indices they do not list.
     */
    public static int getAppThemeColor() {
        int color = R.color.adsdk_global_color_theme;
        int theme = ThemeStyleProvider.getThemeIndex();

        switch (theme) {
            case 0:
                color = R.color.adsdk_global_color_theme_night;
                break;
            case 1:
                color = R.color.adsdk_global_color_theme;
                break;
            case 2:
                color = R.color.adsdk_global_color_theme_base;
                break;
            case 3:
                color = R.color.adsdk_global_color_theme_blue;
                break;
            case 4:
                color = R.color.adsdk_global_color_theme_black;
                break;
            case 5:
                color = R.color.adsdk_global_color_theme_green;
                break;
            case 6:
                color = R.color.adsdk_global_color_theme_red;
                break;
            case 7:
                color = R.color.adsdk_global_color_theme_yellow;
                break;
            // Unknown indices get the same color as index 1, so a new theme value degrades to the
            // plain accent rather than failing.
            default:
                color = R.color.adsdk_global_color_theme;
                break;
        }
        return color;
    }


    /**
     * Styles the time and label text of an ad row. Read items get a "read" color and unread ones
     * an info color; indices above 2 reuse the index 1 pair.
     */
    public static void setAdTimeAndLabelTextColor(TextView textView, boolean isRead) {
        if (textView == null || AdSdk.getContext() == null) {
            return;
        }
        int color;
        int theme = ThemeStyleProvider.getThemeIndex();
        switch (theme) {
            case 0:
                color = isRead ? R.color.adsdk_night_ad_title_color_read : R.color.adsdk_news_info_color_night;
                break;
            case 1:
                color = isRead ? R.color.adsdk_normal_ad_title_color_read : R.color.adsdk_news_info_color;
                break;
            case 2:
                color = isRead ? R.color.adsdk_news_text_readed_color_base : R.color.adsdk_news_info_color_base;
                break;
            default:
                color = isRead ? R.color.adsdk_normal_ad_title_color_read : R.color.adsdk_news_info_color;
                break;
        }
        textView.setTextColor(AdSdk.getContext().getResources().getColor(color));
    }

    /**
     * Every index resolves to description_text_color, so the theme switch does not change the
     * result; only the null guards decide whether the color is applied.
     */
    public static void setAdLabelTextColor(TextView textView) {
        if (textView == null || AdSdk.getContext() == null) {
            return;
        }
        int color;
        int theme = ThemeStyleProvider.getThemeIndex();
        switch (theme) {
            case 0:
                color = R.color.description_text_color;
                break;
            case 1:
                color = R.color.description_text_color;
                break;
            default:
                color = R.color.description_text_color;
                break;
        }
        textView.setTextColor(AdSdk.getContext().getResources().getColor(color));

    }


    /**
     * Returns the ID for a paused web download button; only index 0 changes it to the night gray.
     */
    public static int getWebButtonPauseBg() {
        int color = R.color.app_download_btn_gray;
        int theme = ThemeStyleProvider.getThemeIndex();
        switch (theme) {
            case 0:
                color = R.color.app_download_btn_gray_night;
                break;
            case 1:
                color = R.color.app_download_btn_gray;
                break;
            // The default branch leaves the initial gray in place, so indices 2 and up share index
            // 1's color.
            default:
                break;
        }
        return color;
    }


    /**
     * Gives the summary bottom area a rounded background filled with the theme's download
     * background color; isRead decides which corners are rounded.
     */
    public static void setSummaryBottomBgColor(View view, boolean isRead) {
        if (view == null || AdSdk.getContext() == null) {
            return;
        }
        int color = R.color.adsdk_feed_ad_download_bg_color;
        int theme = ThemeStyleProvider.getThemeIndex();
        switch (theme) {
            case 0:
                color = R.color.adsdk_feed_ad_download_bg_color_night;
                break;
            case 1:
                color = R.color.adsdk_feed_ad_download_bg_color;
                break;
            case 2:
                color = R.color.adsdk_feed_ad_download_bg_color_base;
                break;
            default:
                break;
        }
        // The radius is read in its float form from the same dimension that
        // getDefaultRoundColorDrawable uses as a pixel size.
        float roundCorner = SkinResourceUtils.getDimensionFloat(R.dimen.image_round_corner_radius_six);
        // When read, all four radii are rounded. When unread, the first two radii are 0 and only
        // the last two are rounded, so the view joins flush with whatever sits against its square
        // edge.
        if (isRead) {
            view.setBackground(SkinResourceUtils.createRoundedBackground(AdSdk.getContext().getResources().getColor(color), roundCorner, roundCorner, roundCorner, roundCorner));
        } else {
            view.setBackground(SkinResourceUtils.createRoundedBackground(AdSdk.getContext().getResources().getColor(color), 0, 0, roundCorner, roundCorner));
        }
    }


    /**
     * Fills a container with the header color; index 0 uses the night header and every other index
     * the plain header. The color is resolved before it is applied.
     */
    public static void setBottomBgColor(ViewGroup view) {

        if (view == null || AdSdk.getContext() == null) {
            return;
        }
        int color;
        int theme = ThemeStyleProvider.getThemeIndex();
        switch (theme) {
            case 0:
                color = R.color.adsdk_global_header_color_night;
                break;
            case 1:
                color = R.color.adsdk_global_header_color;
                break;
            default:
                color = R.color.adsdk_global_header_color;
                break;
        }
        view.setBackgroundColor(AdSdk.getContext().getResources().getColor(color));

    }


    /**
     * Colors the ad detail title text; index 0 and the initial value are both the night title
     * color.
     */
    public static void setAdDetailTitleTextColor(TextView view) {
        if (view == null || AdSdk.getContext() == null) {
            return;
        }
        int color = R.color.adsdk_title_view_text_globar_color_night;
        int theme = ThemeStyleProvider.getThemeIndex();
        switch (theme) {
            case 0:
                color = R.color.adsdk_title_view_text_globar_color_night;
                break;
            case 1:
                color = R.color.adsdk_category_text_color;
                break;
            // The default branch keeps the night color from the initial value, so indices 2 and up
            // get the night title color, not index 1's category color.
            default:
                break;
        }

        view.setTextColor(AdSdk.getContext().getResources().getColor(color));
    }


    /**
     * Returns the ad detail page background ID. Indices 1 and 2 share the plain header color, and
     * indices 3 and up use getAppThemeColor's accent.
     */
    public static int getAdDetailBgColor() {
        int color;
        int theme = ThemeStyleProvider.getThemeIndex();
        switch (theme) {
            case 0:
                color = R.color.adsdk_global_header_color_night;
                break;
            case 1:
                color = R.color.adsdk_global_header_color;
                break;
            case 2:
                color = R.color.adsdk_global_header_color;
                break;

            // Reached for indices 3 to 7 and any unknown value; getAppThemeColor then maps unknown
            // values to the plain accent.
            default:
                color = getAppThemeColor();
                break;
        }
        return color;
    }

    /**
     * Only indices 2 and 4 are special-cased: 2 returns the framework transparent color and 4 the
     * plain header color. All others, 0 included, come from getAppThemeColor, so index 0 gets the
     * night accent and index 3 the blue one.
     */
    public static int getAdDetailTitleBarColor() {
        int color;
        int theme = ThemeStyleProvider.getThemeIndex();
        switch (theme) {
            case 2:
                color = android.R.color.transparent;
                break;
            case 4:
                color = R.color.adsdk_global_header_color;
                break;
            default:
                color = getAppThemeColor();
                break;
        }
        return color;
    }

    /**
     * Builds a small rounded, solid-color placeholder drawable in the theme's cover color. It
     * reads resources from AdSdk.getContext() directly, so it expects the SDK context to be set.
     */
    public static BitmapDrawable getDefaultRoundColorDrawable() {
        int color = R.color.adsdk_news_cover;
        int theme = ThemeStyleProvider.getThemeIndex();
        switch (theme) {
            case 0:
                color = R.color.adsdk_news_cover_color_night;
                break;
            case 1:
                color = R.color.adsdk_news_cover;
                break;
            case 2:
                color = R.color.adsdk_news_cover_base;
                break;
            default:
                break;
        }

        // Width and height are both the six-radius dimension in whole pixels, so the bitmap is a
        // square whose side equals the corner radius.
        int height = AdSdk.getContext().getResources().getDimensionPixelOffset(R.dimen.image_round_corner_radius_six);
        int width = height;

        // The cast assumes RoundedCornerDrawable returns a BitmapDrawable here; any other Drawable
        // type would throw ClassCastException.
        return (BitmapDrawable) RoundedCornerDrawable.getDefaultRoundColorDrawable(width, height, AdSdk.getContext().getResources().getColor(color));
    }


    /**
     * Returns the ID for the video channel's download bar background. Index 0 gives the night
     * background and index 1 the plain one; any other index keeps the initial translucent
     * background.
     */
    public static int getVideoChannelDownloadBg() {
        int color = R.color.adsdk_video_bottom_layout_tran_bg;
        int theme = ThemeStyleProvider.getThemeIndex();
        switch (theme) {
            case 0:
                color = R.color.adsdk_video_bottom_layout_night_bg;
                break;
            case 1:
                color = R.color.adsdk_video_bottom_layout_bg;
                break;
            default:
                break;
        }
        return color;
    }


    /**
     * Colors video titles; only index 0 changes the color, and every other index gets the plain
     * video title color. It skips null views and a missing context.
     */
    public static void setVideoTextColor(TextView textView) {
        if (textView == null || AdSdk.getContext() == null) {
            return;
        }
        int color;
        int theme = ThemeStyleProvider.getThemeIndex();
        switch (theme) {
            case 0:
                color = R.color.adsdk_video_title_night_color;
                break;
            case 1:
                color = R.color.adsdk_video_title_color;
                break;
            default:
                color = R.color.adsdk_video_title_color;
                break;
        }
        textView.setTextColor(AdSdk.getContext().getResources().getColor(color));
    }

    /**
     * Returns the resource ID for the normal state of a video download button's text, with a
     * separate resource for each of indices 0 to 7; unknown indices keep the plain one.
     */
    public static int getFillDownloadNormalColor() {
        int theme = ThemeStyleProvider.getThemeIndex();
        int download_button_text_color = R.color.adsdk_ui_news_ad_video_download_normal_color;
        switch (theme) {
            case 0:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_download_normal_color_night;
                break;
            case 1:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_download_normal_color;
                break;
            case 2:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_download_normal_color_base;
                break;
            case 3:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_download_normal_color_blue;
                break;
            case 4:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_download_normal_color_black;
                break;
            case 5:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_download_normal_color_green;
                break;
            case 6:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_download_normal_color_red;
                break;
            case 7:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_download_normal_color_yellow;
                break;
            // Leaving the initial value here means an unknown index behaves like index 1.
            default:
                break;
        }
        return download_button_text_color;
    }

    /**
     * Web variant of getFillDownloadNormalColor: indices 3 to 7 and index 1 match it, but indices
     * 0 and 2 both return the web download color instead of the night or base one.
     */
    public static int getFillWebDownloadNormalColor() {
        int theme = ThemeStyleProvider.getThemeIndex();
        int download_button_text_color = R.color.adsdk_ui_news_ad_video_download_normal_color;
        switch (theme) {
            // Index 0 and index 2 map to the same resource, so these two themes cannot be told
            // apart by this color.
            case 0:
                download_button_text_color = R.color.adsdk_ui_news_ad_web_download_normal_color;
                break;
            case 1:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_download_normal_color;
                break;
            case 2:
                download_button_text_color = R.color.adsdk_ui_news_ad_web_download_normal_color;
                break;
            case 3:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_download_normal_color_blue;
                break;
            case 4:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_download_normal_color_black;
                break;
            case 5:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_download_normal_color_green;
                break;
            case 6:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_download_normal_color_red;
                break;
            case 7:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_download_normal_color_yellow;
                break;
            default:
                break;
        }
        return download_button_text_color;
    }

    /**
     * Returns the progress-track background ID for a video download button, with one resource per
     * index 0 to 7 and the plain one otherwise; despite the local variable's name, it is a
     * background color.
     */
    public static int getFillDownloadBtn() {
        int theme = ThemeStyleProvider.getThemeIndex();
        int download_button_text_color = R.color.adsdk_ui_news_ad_video_download_progress_bg_color;
        switch (theme) {
            case 0:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_download_progress_bg_color_night;
                break;
            case 1:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_download_progress_bg_color;
                break;
            case 2:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_download_progress_bg_color_base;
                break;
            case 3:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_download_progress_bg_color_blue;
                break;
            case 4:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_download_progress_bg_color_black;
                break;
            case 5:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_download_progress_bg_color_green;
                break;
            case 6:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_download_progress_bg_color_red;
                break;
            case 7:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_download_progress_bg_color_yellow;
                break;
            default:
                break;
        }
        return download_button_text_color;
    }

    /**
     * Returns the ID of the color used for a download button's progress, with one resource per
     * index 0 to 7; unknown indices keep the plain progress color.
     */
    public static int getButtonProgressColor() {
        int theme = ThemeStyleProvider.getThemeIndex();
        int download_button_text_color = R.color.adsdk_ui_news_ad_download_progress_color;
        switch (theme) {
            case 0:
                download_button_text_color = R.color.adsdk_ui_news_ad_download_progress_color_night;
                break;
            case 1:
                download_button_text_color = R.color.adsdk_ui_news_ad_download_progress_color;
                break;
            case 2:
                download_button_text_color = R.color.adsdk_ui_news_ad_download_progress_color_base;
                break;
            case 3:
                download_button_text_color = R.color.adsdk_ui_news_ad_download_progress_color_blue;
                break;
            case 4:
                download_button_text_color = R.color.adsdk_ui_news_ad_download_progress_color_black;
                break;
            case 5:
                download_button_text_color = R.color.adsdk_ui_news_ad_download_progress_color_green;
                break;
            case 6:
                download_button_text_color = R.color.adsdk_ui_news_ad_download_progress_color_red;
                break;
            case 7:
                download_button_text_color = R.color.adsdk_ui_news_ad_download_progress_color_yellow;
                break;
            default:
                break;
        }
        return download_button_text_color;
    }

    /**
     * Counterpart of getButtonProgressColor for a paused download, with the same per-index layout
     * and the plain pause color as fallback.
     */
    public static int getButtonProgressPauseColor() {
        int theme = ThemeStyleProvider.getThemeIndex();
        int download_button_text_color = R.color.adsdk_ui_news_ad_download_pause_color;
        switch (theme) {
            case 0:
                download_button_text_color = R.color.adsdk_ui_news_ad_download_pause_color_night;
                break;
            case 1:
                download_button_text_color = R.color.adsdk_ui_news_ad_download_pause_color;
                break;
            case 2:
                download_button_text_color = R.color.adsdk_ui_news_ad_download_pause_color_base;
                break;
            case 3:
                download_button_text_color = R.color.adsdk_ui_news_ad_download_pause_color_blue;
                break;
            case 4:
                download_button_text_color = R.color.adsdk_ui_news_ad_download_pause_color_black;
                break;
            case 5:
                download_button_text_color = R.color.adsdk_ui_news_ad_download_pause_color_green;
                break;
            case 6:
                download_button_text_color = R.color.adsdk_ui_news_ad_download_pause_color_red;
                break;
            case 7:
                download_button_text_color = R.color.adsdk_ui_news_ad_download_pause_color_yellow;
                break;
            default:
                break;
        }
        return download_button_text_color;
    }

    /**
     * Returns the fill ID for a video download button's normal state. Each of indices 0 to 7 has
     * its own resource and any other index gets the plain one, which makes this the background
     * companion of getFillDownloadNormalColor's text color.
     */
    public static int getFillDownloadNormalColorBg() {
        int theme = ThemeStyleProvider.getThemeIndex();
        int download_button_text_color = R.color.adsdk_ui_news_ad_video_bg_download_normal_color;
        switch (theme) {
            case 0:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_bg_download_normal_color_night;
                break;
            case 1:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_bg_download_normal_color;
                break;
            case 2:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_bg_download_normal_color_base;
                break;
            case 3:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_bg_download_normal_color_blue;
                break;
            case 4:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_bg_download_normal_color_black;
                break;
            case 5:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_bg_download_normal_color_green;
                break;
            case 6:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_bg_download_normal_color_red;
                break;
            case 7:
                download_button_text_color = R.color.adsdk_ui_news_ad_video_bg_download_normal_color_yellow;
                break;
            default:
                break;
        }
        return download_button_text_color;
    }
}
