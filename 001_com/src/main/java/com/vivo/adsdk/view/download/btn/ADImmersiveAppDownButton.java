/*
 * Variant of ADAppDownButtonNew that keeps its highlight, background and text logic and changes
 * only the palette: loadResource reads the immersive color ids straight from this view's
 * Resources.
 */
package com.vivo.adsdk.view.download.btn;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.vivo.browser.sdk.ad.R;

public class ADImmersiveAppDownButton extends ADAppDownButtonNew {

    public ADImmersiveAppDownButton(Context context) {
        super(context);
    }

    public ADImmersiveAppDownButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ADImmersiveAppDownButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void loadResource() {
            // There is no mIsSupportNightMode branch here; mNormalColor, mNormalColorBg and mWhite
            // share one id, and setTextColorByState then applies the new text color.
            mNormalColor = getResources().getColor(R.color.ui_news_ad_immersive_download_normal_color); // 默认色
            mProgressColor = getResources().getColor(R.color.ui_news_ad_immersive_download_progress_color);
            mNormalColorBg = getResources().getColor(R.color.ui_news_ad_immersive_download_normal_color);
            mWhite = getResources().getColor(R.color.ui_news_ad_immersive_download_normal_color);
            mWhitePause = getResources().getColor(R.color.ui_news_ad_immersive_download_press_text_color);
            mProgressPauseColor = getResources().getColor(R.color.ui_news_ad_immersive_download_pause_color);
            mNormalColorPressed = getResources().getColor(R.color.ui_news_ad_immersive_download_press_bg_color);
        setTextColorByState(false, mState);
    }

}
