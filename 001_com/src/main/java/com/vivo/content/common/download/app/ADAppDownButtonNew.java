/*
 * Chooses the colors and text style of the feed ad download button, on top of the ad texts from
 * ADAppDownloadButton. loadResource fills the shared color fields and then reapplies the unpressed
 * text color. It reads them from skin resources when supportNightMode is set, and from plain
 * resources otherwise. setTextColorByState, getBgColor and getProgressColor read those fields for
 * each state and press. While isInstallAnimEnabled() is true and the button is not pressed, the
 * install-animation colors in lastProgress and lastState come before the state colors.
 */
package com.vivo.content.common.download.app;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;

import com.vivo.browser.common.ConfigManager;
import com.vivo.browser.utils.DensityUtils;
import com.vivo.content.base.skinresource.app.skin.SkinModeHelper;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.common.download.R;

/**
 * 信息流广告下载按钮
 */
public class ADAppDownButtonNew extends ADAppDownloadButton {

    static {
        // 写入 playSeconds 的初始值
        ConfigManager.getInstance().putLong("playSeconds", 0L);
    }

    /**
     * Starts as 0xFFFFFF, which as an ARGB int is white with zero alpha; both branches of
     * loadResource replace it with the press text color.
     */
    public int pressTextColor = 0xFFFFFF;

    public ADAppDownButtonNew(Context context) {
        super(context);
    }

    public ADAppDownButtonNew(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ADAppDownButtonNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void loadResource() {

        //加载资源文件
        if (supportNightMode) {
            // With night-mode support every color comes through SkinResourceUtils so it follows
            // the current skin; primaryColor, defaultBgColor and whiteTextColor all get the same
            // normal color.
            primaryColor = SkinResourceUtils.getColor(R.color.ui_news_ad_download_normal_color);
            progressColor = SkinResourceUtils.getColor(R.color.ui_news_ad_download_progress_color);
            defaultBgColor = SkinResourceUtils.getColor(R.color.ui_news_ad_download_normal_color);
            whiteTextColor = SkinResourceUtils.getColor(R.color.ui_news_ad_download_normal_color);
            pressTextColor = SkinResourceUtils.getColor(R.color.ui_news_ad_download_press_text_color);
            finishedProgressColor = SkinResourceUtils.getColor(R.color.ui_news_ad_download_pause_color);
            pressedBgColor = SkinResourceUtils.getColor(R.color.ui_news_ad_download_press_bg_color);
            // In theme mode the install-animation background follows the theme color instead of
            // the fixed inspired background color.
            if(SkinModeHelper.isThemeMode()) {
                lastProgress = SkinResourceUtils.getThemeColor();
            } else {
                lastProgress = SkinResourceUtils.getColor(R.color.ui_news_ad_video_download_inspired_bg_color);
            }
            lastState = SkinResourceUtils.getColor(R.color.ui_news_ad_video_download_inspired_text_color);
        } else {
            // Without night-mode support the colors come from getResources(), and lastProgress and
            // lastState are left as they were, so the install-animation colors are not refreshed
            // here.
            primaryColor = getResources().getColor(R.color.ui_news_ad_download_normal_color);
            progressColor = getResources().getColor(R.color.ui_news_ad_download_progress_color);
            defaultBgColor = getResources().getColor(R.color.ui_news_ad_download_normal_color);
            whiteTextColor = getResources().getColor(R.color.ui_news_ad_download_normal_color);
            pressTextColor = getResources().getColor(R.color.ui_news_ad_download_press_text_color);
            finishedProgressColor = getResources().getColor(R.color.ui_news_ad_download_pause_color);
            pressedBgColor = getResources().getColor(R.color.ui_news_ad_download_press_bg_color);
        }

        //修改文本颜色
        setTextColorByState(false, mState);
    }

    @Override
    public void loadStateStr(Context context) {
        super.loadStateStr(context);

        // Assigned after super.loadStateStr, so the 12dp radius, converted to pixels for the
        // current density, is the value this call leaves.
        cornerRadius = DensityUtils.dp2px(getContext(), 12f);
    }

    /**
     * 根据按钮状态改变字体
     */
    @Override
    public void setTextColorByState(boolean press, int state) {

        // The 12dip text size is set again each time this method runs, so any other size set on
        // the view is overwritten here.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        if (!press) {
            // Unpressed order: forceEnabled gives opaque black, then the install animation gives
            // lastState, then whiteTextColor. State 12 gets getColorWithAlpha(color, 0.75f) in
            // that last case and when pressed; other states use the color as is.
            if (forceEnabled) {
                setTextColor(0xFF000000);
            } else {
                if (isInstallAnimEnabled()) {
                    setTextColor(lastState);
                } else {
                    int colorToSet = whiteTextColor;
                    if (state == 12) {
                        colorToSet = AppDownloadButton.getColorWithAlpha(colorToSet, 0.75f);
                    }
                    setTextColor(colorToSet);
                }
            }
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

        // A pressed button always uses pressedBgColor, with the 0.75f variant for state 12,
        // whatever the install animation state.
        if (press) {
            if (status == 12) {
                return AppDownloadButton.getColorWithAlpha(pressedBgColor, 0.75f);
            } else {
                return pressedBgColor;
            }
        } else {

            if (forceDisabled && cachedWidth != 0) {
                return cachedWidth;
            } else {
                // The install animation comes before the state switch; its background is
                // lastProgress with getAnimAlpha() applied through SkinResourceUtils.applyAlpha.
                if(isInstallAnimEnabled()){
                    return SkinResourceUtils.applyAlpha(lastProgress, getAnimAlpha());
                }
                // Unpressed backgrounds are transparent except in state 5, which fills with
                // progressColor; state 12 passes the transparent color through getColorWithAlpha.
                switch (status) {
                    case 12:
                        return AppDownloadButton.getColorWithAlpha(
                                SkinResourceUtils.getColor(R.color.transparent), 0.75f);
                    case 5:
                        return progressColor;
                    default:
                        return SkinResourceUtils.getColor(R.color.transparent);
                }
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
        // Only state 4 uses finishedProgressColor; state 2 and every other state use
        // progressColor.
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
