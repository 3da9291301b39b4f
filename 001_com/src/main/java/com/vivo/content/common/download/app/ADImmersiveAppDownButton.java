/*
 * Immersive-page variant of ADAppDownButtonNew that keeps its text, background and progress logic
 * but loads its own immersive color set. loadResource reads every color from getResources(),
 * ignoring supportNightMode and skins. It also sets the install-animation colors lastProgress and
 * lastState.
 */
package com.vivo.content.common.download.app;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.vivo.content.common.download.R;

/**
 * 直播广告页面下载按钮
 */
public class ADImmersiveAppDownButton extends ADAppDownButtonNew {

    public ADImmersiveAppDownButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ADImmersiveAppDownButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean shouldUseNightStyle() {
        // Night style is used only while the install animation is enabled.
        return isInstallAnimEnabled();
    }

    @Override
    public void loadResource() {

        //加载资源文件
        primaryColor = getResources().getColor(R.color.ui_news_ad_immersive_download_normal_color);
        progressColor = getResources().getColor(R.color.ui_news_ad_immersive_download_progress_color);
        defaultBgColor = getResources().getColor(R.color.ui_news_ad_immersive_download_normal_color);
        whiteTextColor = getResources().getColor(R.color.ui_news_ad_immersive_download_normal_color);
        pressTextColor = getResources().getColor(R.color.ui_news_ad_immersive_download_press_text_color);
        finishedProgressColor = getResources().getColor(R.color.ui_news_ad_immersive_download_pause_color);
        pressedBgColor = getResources().getColor(R.color.ui_news_ad_immersive_download_press_bg_color);

        // Unlike the parent's non-night path, the install-animation colors are always set here, so
        // getBgColor and setTextColorByState have immersive values when the animation runs.
        lastProgress = getResources().getColor(R.color.ui_news_ad_immersive_video_download_inspired_bg_color);
        lastState = getResources().getColor(R.color.ui_news_ad_immersive_video_download_inspired_text_color);

        //修改文本颜色
        setTextColorByState(false, mState);
    }

}
