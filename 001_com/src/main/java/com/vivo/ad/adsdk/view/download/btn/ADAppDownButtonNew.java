/*
 * Styles an ad download button with 12dp text, a 12dp corner and skin-aware colors. refreshColors
 * loads every color from the skin helper in night mode, or from the app resources by the same
 * color ids otherwise, then calls updateTextColor to apply the unpressed text color for the
 * current state. getStateColor and updateTextColor share one rule: in state 12 the chosen color is
 * dimmed to 75% alpha through scaleColorAlpha. The static block runs the SDK initializer when the
 * class is first loaded, before any instance is built.
 */
package com.vivo.ad.adsdk.view.download.btn;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.ad.adsdk.ColorResources;
import com.vivo.ad.adsdk.core.init.AdSdkInitializer;
import com.vivo.vreader.common.skin.skin.SkinHelper;

public class ADAppDownButtonNew extends ADAppDownloadButton {

    /**
     * Text color used while pressed; refreshColors overwrites this default from the press text
     * color id.
     */
    public int pressTextColor = 0xFFFFFF;

    static {
        // Runs at class load, so the SDK initializer has run before either constructor.
        AdSdkInitializer.getInstance().ensureInit();
    }

    public ADAppDownButtonNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADAppDownButtonNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getBtnType() {
        return 3;
    }

    @Override
    public boolean isDownloading() {
        // Reports not downloading in every state.
        return false;
    }

    public boolean isSmallTextMode() {
        // Fixed to true, so updateTextColor sets the text size to 12dp on every call.
        return true;
    }

    @Override
    public int getStateColor(int state, boolean btnState) {
        // Pressed gives secondaryColor; unpressed gives blueColor in state 5 and the skin's
        // transparent color otherwise. Outside state 5, state 12 scales the result to 75% alpha;
        // for example, pressed in state 12 gives secondaryColor at three quarters of its alpha.
        if(btnState) {
            return state == 12 ? AppDownloadButton.scaleColorAlpha(secondaryColor, 0.75f) : secondaryColor;
        } else {
            if(state == 5) {
                return blueColor;
            }
            return state == 12 ? AppDownloadButton.scaleColorAlpha(SkinHelper.getColor(ColorResources.transparent), 0.75f) : SkinHelper.getColor(ColorResources.transparent);
        }
    }

    @Override
    public int getProgressColor(int state) {
        // Only state 4 uses grayColor; state 2 and every other state use blueColor.
        if(state == 2) {
            return blueColor;
        } else if(state == 4) {
            return grayColor;
        } else {
            return blueColor;
        }
    }

    @Override
    public void refreshColors() {
        if (nightMode) {
            // primaryColor, defaultColor and whiteColor all take the same normal color id, so
            // unpressed text and background share that color.
            primaryColor = SkinHelper.getColor(ColorResources.ui_news_ad_download_normal_color);
            blueColor = SkinHelper.getColor(ColorResources.ui_news_ad_download_progress_color);
            defaultColor = SkinHelper.getColor(ColorResources.ui_news_ad_download_normal_color);
            whiteColor = SkinHelper.getColor(ColorResources.ui_news_ad_download_normal_color);
            pressTextColor = SkinHelper.getColor(ColorResources.ui_news_ad_download_press_text_color);
            grayColor = SkinHelper.getColor(ColorResources.ui_news_ad_download_pause_color);
            secondaryColor = SkinHelper.getColor(ColorResources.ui_news_ad_download_press_bg_color);
        } else {
            primaryColor = getResources().getColor(ColorResources.ui_news_ad_download_normal_color);
            blueColor = getResources().getColor(ColorResources.ui_news_ad_download_progress_color);
            defaultColor = getResources().getColor(ColorResources.ui_news_ad_download_normal_color);
            whiteColor = getResources().getColor(ColorResources.ui_news_ad_download_normal_color);
            pressTextColor = getResources().getColor(ColorResources.ui_news_ad_download_press_text_color);
            grayColor = getResources().getColor(ColorResources.ui_news_ad_download_pause_color);
            secondaryColor = getResources().getColor(ColorResources.ui_news_ad_download_press_bg_color);
        }
        // Reapplies the unpressed text color so a color reload is visible before the next press.
        updateTextColor(false, state);
    }

    @Override
    public void loadStrings(Context context) {
        super.loadStrings(context);
        // Set after super.loadStrings, so this 12dp radius is the one that stays.
        corner = QCrashUtils.dpToPx(12f);
    }

    @Override
    public void setSupportDeeplink(boolean supportDeeplink) {
        super.setSupportDeeplink(supportDeeplink);
    }

    @Override
    public void updateTextColor(boolean btnState, int state) {
        if(isSmallTextMode()) {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
        int textColor;
        // Unpressed text uses whiteColor and pressed text uses pressTextColor; state 12 dims
        // either one to 75% alpha.
        if (!btnState) {
            textColor = whiteColor;
            setTextColor(state == 12 ? AppDownloadButton.scaleColorAlpha(textColor, 0.75f) : textColor);
        } else {
            textColor = pressTextColor;
            setTextColor(state == 12 ? AppDownloadButton.scaleColorAlpha(textColor, 0.75f) : textColor);
        }
    }

}
