/*
 * Styles the filled video ad download button. loadResource always reads the video color set
 * through SkinResourceUtils, without checking supportNightMode, then reapplies the text color.
 * Unlike ADAppDownButtonNew, the unpressed background is filled with defaultBgColor or a progress
 * background. Text color depends only on press and state, with no forced or install-animation
 * branches.
 */
package com.vivo.content.common.download.app;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;

import com.vivo.browser.utils.DensityUtils;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.common.download.R;

/**
 * 信息流广告下载按钮
 */
public class ADFillAppDownloadButton extends ADAppDownloadButton {

    /**
     * Starts as 0xFFFFFF, white with zero alpha as an ARGB int, until loadResource assigns the
     * skin press text color.
     */
    public int pressTextColor = 0xFFFFFF;

    /**
     * There is no Context-only constructor, so this view is always built with an AttributeSet
     * argument, which may be null.
     */
    public ADFillAppDownloadButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ADFillAppDownloadButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void loadResource() {

        primaryColor = SkinResourceUtils.getColor(R.color.ui_news_ad_video_download_normal_color);
        progressColor = SkinResourceUtils.getColor(R.color.ui_news_ad_video_download_progress_color);
        defaultBgColor = SkinResourceUtils.getColor(R.color.ui_news_ad_video_bg_download_normal_color);
        whiteTextColor = SkinResourceUtils.getColor(R.color.ui_news_ad_video_download_text_color);
        pressTextColor = SkinResourceUtils.getColor(R.color.ui_news_ad_video_download_press_text_color);
        finishedProgressColor = SkinResourceUtils.getColor(R.color.ui_news_ad_video_download_pause_color);
        pressedBgColor = SkinResourceUtils.getColor(R.color.ui_news_ad_video_download_press_bg_color);

        //修改文本颜色
        setTextColorByState(false, mState);
    }

    @Override
    public void loadStateStr(Context context) {
        super.loadStateStr(context);

        // Set after the superclass texts are loaded, giving a 12dp radius converted to pixels.
        cornerRadius = DensityUtils.dp2px(getContext(), 12f);
    }

    /**
     * 根据按钮状态改变字体
     */
    @Override
    public void setTextColorByState(boolean press, int state) {

        // Text size is reset to 12dip on every call, and state 12 passes the chosen color through
        // getColorWithAlpha with 0.75f whether or not the button is pressed.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        if (!press) {
            int colorToSet = whiteTextColor;
            if (state == 12) {
                colorToSet = AppDownloadButton.getColorWithAlpha(colorToSet, 0.75f);
            }
            setTextColor(colorToSet);
        } else {
            int colorToSet = pressTextColor;
            if (state == 12) {
                colorToSet = AppDownloadButton.getColorWithAlpha(colorToSet, 0.75f);
            }
            setTextColor(colorToSet);
        }
    }

    @Override
    public int getBgColor(int status, boolean press) {

        if (press) {
            if (status == 12) {
                return AppDownloadButton.getColorWithAlpha(pressedBgColor, 0.75f);
            } else {
                return pressedBgColor;
            }
        } else {

            // Example: unpressed state 5 returns progressColor, states 2 and 4 the progress
            // background color, state 12 defaultBgColor through getColorWithAlpha with 0.75f, and
            // any other state defaultBgColor.
            switch (status) {
                case 5:
                    return progressColor;
                case 2:
                case 4:
                    return SkinResourceUtils.getColor(R.color.ui_news_ad_video_download_progress_bg_color);
                case 12:
                    return AppDownloadButton.getColorWithAlpha(defaultBgColor, 0.75f);
                default:
                    return defaultBgColor;
            }
        }
    }

    @Override
    public int getBtnType() {
        return 3;
    }

    @Override
    public boolean isDrawDE() {
        return false;
    }

    @Override
    public int getProgressColor(int status) {
        // State 4 alone maps to finishedProgressColor.
        if (status == 2) {
            return progressColor;
        } else if (status == 4) {
            return finishedProgressColor;
        } else {
            return progressColor;
        }
    }

    @Override
    public void setSupportDeeplink(boolean supportDeeplink) {
        super.setSupportDeeplink(supportDeeplink);
    }
}
