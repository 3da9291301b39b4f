/*
 * Cash-welfare version of the novel download button. It takes its base palette from app resources
 * and, depending on a flag, takes its completed, obtained and new-style progress colors from the
 * theme. After markObtained both the text and the background switch to the obtained look.
 * markObtained and setSupportTheme each rerun refreshColors, whose closing updateTextColor call
 * passes through the overridden setTextColor. The button registers itself as its own shader
 * callback.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import com.vivo.ad.adsdk.view.download.btn.AppDownloadButton;
import com.vivo.vreader.R;
import com.vivo.vreader.novel.skins.NovelSkinResources;

/**
 * 现金福利按钮视图
 */

public class NovelCashWelfareDownloadButton extends NovelAppDownloadButton implements AppDownloadButton.ShaderCallback {
    // 是否已领取
    public boolean obtained = false;
    /**
     * Decides whether the three extra colors come from getThemeOrAppColor or from plain app
     * resources; the theme is the default.
     */
    public boolean supportTheme = true;
    public int completeBgColor;
    public int obtainedColor;
    public int newStyleProgressBgColor;

    public NovelCashWelfareDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NovelCashWelfareDownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void initAttrs(Context context, AttributeSet attrs) {
        super.initAttrs(context, attrs);
        // Registered after the parent's attribute setup so this button receives its own shader
        // callbacks.
        setShaderCallback(this);
    }

    @Override
    public void refreshColors() {
        // With no context or no resources, every color field is left as it was and the text color
        // is not updated.
        if (getContext() == null || getContext().getResources() == null) {
            return;
        }
        Resources resources = getContext().getResources();

        blueColor = resources.getColor(R.color.novel_daily_dialog_btn_normal_color);
        primaryColor = resources.getColor(R.color.novel_daily_dialog_btn_normal_color);
        defaultColor = resources.getColor(R.color.novel_daily_dialog_btn_normal_color);
        whiteColor = resources.getColor(R.color.novel_daily_dialog_btn_normal_color);
        pressTextColor = resources.getColor(R.color.novel_daily_download_btn_init_txt_color);
        grayColor = resources.getColor(R.color.novel_daily_dialog_btn_normal_color);
        secondaryColor = resources.getColor(R.color.novel_daily_dialog_btn_progress_color);
        initTextColor = resources.getColor(R.color.module_novel_reader_ad_init_text_color);
        progressBgColor = resources.getColor(R.color.novel_daily_dialog_btn_progress_color);
        progressTextColor = resources.getColor(R.color.module_novel_reader_ad_progress_txt_color);

        if (supportTheme) {
            completeBgColor = NovelSkinResources.getThemeOrAppColor(R.color.novel_reader_book_chapter_ad_download_button_bg_complete);
            obtainedColor = NovelSkinResources.getThemeOrAppColor(R.color.novel_reader_book_chapter_ad_download_button_obtained);
            newStyleProgressBgColor = NovelSkinResources.getThemeOrAppColor(R.color.novel_reader_book_chapter_ad_download_button_new_style_progress_bg);
        } else {
            completeBgColor = resources.getColor(R.color.novel_reader_book_chapter_ad_download_button_bg_complete);
            obtainedColor = resources.getColor(R.color.novel_reader_book_chapter_ad_download_button_obtained);
            newStyleProgressBgColor = resources.getColor(R.color.novel_reader_book_chapter_ad_download_button_new_style_progress_bg);
        }
        updateTextColor(false, state);
    }

    @Override
    public void setTextColor(int color) {
        // Once the reward is obtained, every text color request is replaced by obtainedColor,
        // whichever color the state logic chose.
        super.setTextColor(obtained ? obtainedColor : color);
    }

    @Override
    public int getStateColor(int preState, boolean isPressed) {
        // The obtained state wins over all others, including a pressed button.
        if (obtained) {
            return completeBgColor;
        }
        // In style 1, a preState of 2 or 4 gets the new-style progress background; every other
        // case falls back to the parent's state rules.
        if (buttonStyle == 1 &&
                (preState == 2 || preState == 4)) {
            return newStyleProgressBgColor;
        }
        return super.getStateColor(preState, isPressed);
    }

    public void markObtained() {
        // Set before refreshColors so the recolor, and the setTextColor call it triggers, already
        // see the obtained state.
        this.obtained = true;
        refreshColors();
    }

    public void setSupportTheme(boolean supportTheme) {
        // Avoids a recolor when the value is unchanged.
        if (this.supportTheme == supportTheme) {
            return;
        }
        this.supportTheme = supportTheme;
        refreshColors();
    }
}
