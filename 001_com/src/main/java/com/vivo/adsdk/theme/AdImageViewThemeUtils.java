/*
 * Tints ad title-bar icons for the current theme. The back images resolve an actual color value
 * and build a selector from the white back drawable. The more icon instead passes a color resource
 * id to changeColorModeDrawable. Theme style comes from the AdThemeManger singleton, and each
 * method leaves the view untouched when it or the SDK context is null.
 */
package com.vivo.adsdk.theme;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.utils.AdViewUtils;
import com.vivo.adsdk.utils.RomUtils;
import com.vivo.browser.sdk.ad.R;

public class AdImageViewThemeUtils {

    public static void setAdVideoBackImage(ImageView imageView) {
        if (imageView == null || AdSdk.getContext() == null) {
            return;
        }
        // The video back image always uses the base-mode color, whatever the theme.
        int colorSelector = AdSdk.getContext().getResources().getColor(R.color.news_detail_title_view_text_globar_color_base_mode);
        RomUtils.isOsEleven();
        Drawable drawable = AdViewUtils.createColorMode30Selector(AdSdk.getContext(), R.drawable.adsdk_title_back_normal_white, colorSelector);
        imageView.setImageDrawable(drawable);
    }

    public static void setAdDetailBackImage(ImageView imageView) {
        if (imageView == null || AdSdk.getContext() == null) {
            return;
        }
        int colorSelector;
        // Night uses the night color and day the normal color; transparent and any other style
        // fall back to base mode.
        switch (AdThemeManger.getInstance().getThemeStyle()) {
            case STYLE_NIGHT:
                colorSelector = AdSdk.getContext().getResources().getColor(R.color.news_detail_title_view_text_globar_color_night_mode);
                break;
            case STYLE_DAY:
                colorSelector = AdSdk.getContext().getResources().getColor(R.color.news_detail_title_view_text_globar_color_normal);
                break;
            case STYLE_TRANSPARENT:
            default:
                colorSelector = AdSdk.getContext().getResources().getColor(R.color.news_detail_title_view_text_globar_color_base_mode);
                break;
        }
        RomUtils.isOsEleven();
        Drawable drawable = AdViewUtils.createColorMode30Selector(AdSdk.getContext(), R.drawable.adsdk_title_back_normal_white, colorSelector);
        imageView.setImageDrawable(drawable);
    }

    public static void setAdDetailMoreImage(ImageView imageView) {
        if (imageView == null || AdSdk.getContext() == null) {
            return;
        }
        // This holds a resource id, not a resolved color; its starting value covers transparent
        // and unknown styles.
        int colorSelector = R.color.news_detail_title_view_text_globar_color_base_mode;
        switch (AdThemeManger.getInstance().getThemeStyle()) {
            case STYLE_NIGHT:
                colorSelector = R.color.news_detail_title_view_text_globar_color_night_mode;
                break;
            case STYLE_DAY:
                colorSelector = R.color.news_detail_title_view_text_globar_color_normal;
                break;
            case STYLE_TRANSPARENT:
            default:
                break;
        }
        // The color id is resolved inside changeColorModeDrawable, not here.
        imageView.setImageDrawable(AdViewUtils.changeColorModeDrawable(AdSdk.getContext(), R.drawable.adsdk_icon_more, colorSelector));
    }

}
