/*
 * Immersive variant of ADAppDownButtonNew that keeps its text sizing and alpha rules but reloads
 * every color from the immersive color resources, with no night-mode branch.
 */
package com.vivo.ad.adsdk.view.download.btn;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.ad.adsdk.ColorResources;

public class ADImmersiveAppDownButton extends ADAppDownButtonNew {

    public ADImmersiveAppDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADImmersiveAppDownButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void refreshColors() {
        primaryColor = getResources().getColor(ColorResources.ui_news_ad_immersive_download_normal_color);
        blueColor = getResources().getColor(ColorResources.ui_news_ad_immersive_download_progress_color);
        defaultColor = getResources().getColor(ColorResources.ui_news_ad_immersive_download_normal_color);
        whiteColor = getResources().getColor(ColorResources.ui_news_ad_immersive_download_normal_color);
        pressTextColor = getResources().getColor(ColorResources.ui_news_ad_immersive_download_press_text_color);
        grayColor = getResources().getColor(ColorResources.ui_news_ad_immersive_download_pause_color);
        secondaryColor = getResources().getColor(ColorResources.ui_news_ad_immersive_download_press_bg_color);
        // Same last step as the parent: apply the unpressed text color for the current state.
        updateTextColor(false, state);
    }

}
