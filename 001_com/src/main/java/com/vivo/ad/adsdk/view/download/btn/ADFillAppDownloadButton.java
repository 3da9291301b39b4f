/*
 * Ad download button variant with a filled look. Every background role takes the same
 * video-download normal color from the skin, and the text is always 12dp in the video text color,
 * whether pressed or not. getStateColor picks the pressed secondary color or the default color,
 * dims it to 75% alpha in state 12, and then overrides unpressed states 5, 2 and 4. refreshColors
 * reloads the palette from the skin and ends with updateTextColor so the new text color shows at
 * once.
 */
package com.vivo.ad.adsdk.view.download.btn;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.ad.adsdk.ColorResources;
import com.vivo.vreader.common.skin.skin.SkinHelper;

public class ADFillAppDownloadButton extends ADAppDownloadButton {

    public ADFillAppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADFillAppDownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getBtnType() {
        return 3;
    }

    @Override
    public int getStateColor(int state, boolean btnState) {
        int result;
        if (btnState) {
            result = state == 12 ? AppDownloadButton.scaleColorAlpha(secondaryColor, 0.75f) : secondaryColor;
        } else {
            // The state 12 default is computed first. Unpressed state 5 is then forced to
            // blueColor, and states 2 and 4 to the progress background color.
            result = state == 12 ? AppDownloadButton.scaleColorAlpha(defaultColor, 0.75f) : defaultColor;
            if (state == 5) {
                result = blueColor;
            } else if(state == 2 || state == 4){
                result = SkinHelper.getColor(ColorResources.ui_news_ad_video_download_progress_bg_color);
            }
        }
        return result;
    }

    @Override
    public int getProgressColor(int state) {
        // Only state 4 uses grayColor; because refreshColors gives grayColor and blueColor the
        // same color id, the result is the same in every state after a refresh.
        if (state == 2) {
            return blueColor;
        } else if (state == 4) {
            return grayColor;
        } else {
            return blueColor;
        }
    }

    @Override
    public void refreshColors() {
        primaryColor = SkinHelper.getColor(ColorResources.ui_news_ad_video_download_normal_color);
        blueColor = SkinHelper.getColor(ColorResources.ui_news_ad_video_download_normal_color);
        defaultColor = SkinHelper.getColor(ColorResources.ui_news_ad_video_download_normal_color);
        // whiteColor is the only field that gets the separate text color id; updateTextColor reads
        // it.
        whiteColor = SkinHelper.getColor(ColorResources.ui_news_ad_video_download_text_color);
        SkinHelper.getColor(ColorResources.ui_news_ad_video_download_press_text_color);
        grayColor = SkinHelper.getColor(ColorResources.ui_news_ad_video_download_normal_color);
        secondaryColor = SkinHelper.getColor(ColorResources.ui_news_ad_video_download_normal_color);
        updateTextColor(false, state);
    }

    @Override
    public void loadStrings(Context context) {
        super.loadStrings(context);
        // Replaces any corner set by super.loadStrings with 12dp.
        corner = QCrashUtils.dpToPx(12f);
    }

    @Override
    public void setSupportDeeplink(boolean supportDeeplink) {
        super.setSupportDeeplink(supportDeeplink);
    }

    @Override
    public void updateTextColor(boolean btnState, int state) {
        // Ignores both arguments: size and color are the same in every state, pressed or not.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        setTextColor(whiteColor);
    }

    @Override
    public boolean isDownloading() {
        // Never reports downloading.
        return false;
    }

}
