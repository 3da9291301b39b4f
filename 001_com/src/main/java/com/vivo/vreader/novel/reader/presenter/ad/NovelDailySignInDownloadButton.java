/*
 * Daily sign-in task card button that reskins the novel download button with the welfare coin
 * color and 16dp text. Its refreshColors always uses getThemeOrAppColor, so its colors never
 * depend on the parent's fixNight flag. It also replaces the corner radius once the strings are
 * loaded.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.vivo.vreader.R;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.novel.skins.NovelSkinResources;

/**
 * 每日签任务卡片按钮
 */

public class NovelDailySignInDownloadButton extends NovelAppDownloadButton {
    public NovelDailySignInDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NovelDailySignInDownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void refreshColors() {
        blueColor = NovelSkinResources.getThemeOrAppColor(R.color.novel_dialog_daily_welfare_coin_color);
        primaryColor = NovelSkinResources.getThemeOrAppColor(R.color.novel_dialog_daily_welfare_coin_color);
        defaultColor = NovelSkinResources.getThemeOrAppColor(R.color.novel_dialog_daily_welfare_coin_color);
        whiteColor = NovelSkinResources.getThemeOrAppColor(R.color.novel_dialog_daily_welfare_coin_color);

        pressTextColor = NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_ad_txt_normal_color);
        grayColor = NovelSkinResources.getThemeOrAppColor(R.color.novel_dialog_daily_welfare_coin_color);
        secondaryColor = NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_ad_btn_progress);

        initTextColor = NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_ad_init_text_color);
        // Style 1 shows progress on the coin color; other styles use the reader progress
        // background color.
        progressBgColor = NovelSkinResources.getThemeOrAppColor(buttonStyle == 1 ?
                R.color.novel_dialog_daily_welfare_coin_color : R.color.module_novel_reader_ad_progress_bg_color);
        progressTextColor = NovelSkinResources.getThemeOrAppColor(R.color.module_novel_reader_ad_progress_txt_color);

        updateTextColor(false, state);
    }

    @Override
    public void loadStrings(Context context) {
        super.loadStrings(context);
        // Set after the parent's loadStrings, so this 40dp corner radius (a pill-shaped button)
        // wins over the 12dp the parent sets there.
        corner = NovelUtils.dpToPx(context, 40.0F);
    }

    @Override
    public void updateTextColor(boolean isPressed, int preState) {
        // Uses the same text color rules as the parent, but sets the text to 16dp instead of 12dp,
        // again keeping the current size when the style is 1 and the state is 2.
        if (buttonStyle != 1 || state != 2) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
        }
        if (!isPressed && (2 == state || 4 == state)) {
            setTextColor(progressTextColor);
        } else if (!isPressed && preState == 5) {
            setTextColor(initTextColor);
        } else {
            setTextColor(pressTextColor);
        }
    }
}
