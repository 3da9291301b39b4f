/*
 * Filled ad download button: getBgColor paints a solid mNormalColorBg, a separate progress
 * background for states 2 and 4 and mProgressColor for state 5, while loadResource always reads
 * colors through SkinResourceUtils. Text is fixed at 12 dip, and state 12 uses the 0.75f alpha
 * variant for both fill and text.
 */
package com.vivo.adsdk.view.download.btn;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;

import com.vivo.adsdk.utils.ResourceUtils;
import com.vivo.browser.sdk.ad.R;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;

public class ADFillAppDownloadButton extends ADAppDownloadButton {

    /**
     * Pressed text color, separate from the same-named field in ADAppDownButtonNew and overwritten
     * by loadResource.
     */
    public int mWhitePause = 0xFFFFFF;

    public ADFillAppDownloadButton(Context context) {
        super(context);
    }

    public ADFillAppDownloadButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ADFillAppDownloadButton(Context context, @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 获取按钮类型
     */
    @Override
    public int getBtnType() {
        return 3;
    }

    @Override
    public boolean isDrawDE() {
        return false;
    }

    @Override
    public int getBgColor(int state, boolean isTapDown) {
        if (isTapDown) {
            //按下状态会由mIsTapDown 决定
            if (state == 12) {
                return AppDownloadButton.getColorWithAlpha(mNormalColorPressed, 0.75f);
            } else {
                return mNormalColorPressed;
            }
        }

        // Order matters: state 5 is checked before the 2/4 group, and state 12 is the only
        // unpressed state that dims mNormalColorBg.
        if (state == 5) {
            return mProgressColor;
        } else if (state == 2 ||
                state == 4) {
            // Looked up on each call rather than cached by loadResource.
            return SkinResourceUtils.getColor(R.color.ui_news_ad_video_download_progress_bg_color);
        } else {
            if (state == 12) {
                return AppDownloadButton.getColorWithAlpha(mNormalColorBg, 0.75f);
            }
            return mNormalColorBg;
        }
    }

    @Override
    public int getProgressColor(int state) {
        // State 4 gets the pause color; all other states get mProgressColor.
        if (state == 2) {
            return mProgressColor;
        } else if (state == 4) {
            return mProgressPauseColor;
        } else {
            return mProgressColor;
        }
    }

    @Override
    public void loadResource() {
        // Unlike ADAppDownButtonNew, there is no mIsSupportNightMode branch: every color goes
        // through SkinResourceUtils.
        mNormalColor = SkinResourceUtils.getColor(R.color.ui_news_ad_video_download_normal_color); // 默认色
        mProgressColor = SkinResourceUtils.getColor(R.color.ui_news_ad_video_download_progress_color);
        mNormalColorBg = SkinResourceUtils.getColor(R.color.ui_news_ad_video_bg_download_normal_color);
        mWhite = SkinResourceUtils.getColor(R.color.ui_news_ad_video_download_text_color);
        mWhitePause = SkinResourceUtils.getColor(R.color.ui_news_ad_video_download_press_text_color);
        mProgressPauseColor = SkinResourceUtils.getColor(R.color.ui_news_ad_video_download_pause_color);
        mNormalColorPressed = SkinResourceUtils.getColor(R.color.ui_news_ad_video_download_press_bg_color);
        // Applies the unpressed text color so the new mWhite shows without waiting for a state
        // change.
        setTextColorByState(false, mState);
    }

    @Override
    public void loadStateStr(Context context) {
        super.loadStateStr(context);
        // Set after super.loadStateStr so the 12 dp radius is the value kept.
        mCorner = ResourceUtils.dp2px(12);
    }

    @Override
    public void setSupportDeeplink(boolean supportDeeplink) {
        super.setSupportDeeplink(supportDeeplink);
    }

    /**
     * Pressed text uses mWhitePause, otherwise mWhite; state 12 takes the 0.75f alpha variant, and
     * the size is reset to 12 dip on each call.
     */
    @Override
    public void setTextColorByState(boolean isTapDown, int state) {
        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        if (!isTapDown) {
            setTextColor((state == 12) ? AppDownloadButton.getColorWithAlpha(mWhite, 0.75f)
                    : mWhite);
        } else {
            setTextColor((state == 12) ? AppDownloadButton.getColorWithAlpha(mWhitePause, 0.75f)
                    : mWhitePause);
        }
    }

}
