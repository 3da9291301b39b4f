/*
 * Shows download states as text-only labels. loadStateStr builds the state strings, adding a
 * leading icon with generateIconStyleText and a colored prefix with generateBuleStyleText.
 * setSupportDeeplink, setOpenStr and getDownloadStr build the open and install labels the same
 * way. doDraw draws nothing, and setTextColorByState resets the text color and rebuilds every
 * state string on each call.
 */
package com.vivo.adsdk.view.download.btn;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DrawableMarginSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.vivo.browser.sdk.ad.R;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;
import com.vivo.content.base.utils.WindowUtils;

public class TextStyleAppDownloadButton extends ADAppDownloadButton {

    public boolean mSupportDeeplink;

    public TextStyleAppDownloadButton(Context context) {
        super(context);
        init(context);
    }

    public TextStyleAppDownloadButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TextStyleAppDownloadButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Small 10sp text without font padding; the padding and the minimum width are in pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setIncludeFontPadding(false);
        setPadding(12, 0, 13, 0);
        setMinWidth(120);
    }

    @Override
    public void loadStateStr(Context context) {
        mAppointmentStr = generateIconStyleText(context.getResources().getString(R.string.game_appointment),
                R.drawable.icon_download_btn_immediately_appointment_game);
        mDownloadFailStr = context.getResources().getString(R.string.download_btn_download_fail);
        // In this string indexOf("暂") is 0. When the resume text has no space, lastIndexOf(" ") is
        // 5, so characters 0 to 4, the prefix and the bar, take the color.
        String resumeStr = "暂停中 | " + context.getResources().getString(R.string.download_btn_resume2);
        mResumeStr = generateBuleStyleText(resumeStr, resumeStr.indexOf("暂"), resumeStr.lastIndexOf(" "));
        mInstallStr = context.getResources().getString(R.string.download_btn_installing);
        mInstallFailStr = context.getResources().getString(R.string.download_btn_reinstall);
        mAppointmentGameStr = generateIconStyleText(context.getResources().getString(R.string.download_btn_immediately_appointment_game),
                R.drawable.icon_download_btn_immediately_appointment_game);
        mAppointmentSuccessStr = context.getResources().getString(R.string.download_btn_appointment_game);
        // Applied last, so mOpenStr follows the stored deeplink flag.
        setSupportDeeplink(mSupportDeeplink);
    }

    @Override
    public void setOpenStr(int strId) {
        // The detail text gets its own icon, and any other string id gets the open_ad icon.
        if (strId == R.string.download_btn_open_detail) {
            mOpenStr = generateIconStyleText(getContext().getResources().getString(strId), R.drawable.icon_download_btn_open_detail);
        } else {
            mOpenStr = generateIconStyleText(getContext().getResources().getString(strId), R.drawable.open_ad);
        }
    }

    @Override
    public void setSupportDeeplink(boolean supportDeeplink) {
        mSupportDeeplink = supportDeeplink;
        if (mSupportDeeplink) {
            mOpenStr = generateIconStyleText(getContext().getResources().getString(R.string.download_btn_open_detail),
                    R.drawable.icon_download_btn_open_detail);
        } else {
            mOpenStr = generateIconStyleText(getContext().getResources().getString(R.string.download_btn_open), R.drawable.open_ad);
        }
    }

    @Override
    public void setTextColorByState(boolean isTapDown, int state) {
        // Every call reloads all state strings, with new resource lookups and new spans.
        setTextColor(mNormalColor);
        loadStateStr(getContext());
    }

    /**
     * Returns null for empty content. The DrawableMarginSpan set at 0..0 draws the icon as a
     * leading margin before the text, with a 12 px gap.
     */
    private SpannableString generateIconStyleText(String content, @DrawableRes int iconResId) {
        if (TextUtils.isEmpty(content)) {
            return null;
        } else {
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new DrawableMarginSpan(SkinResourceUtils.getDrawable(iconResId), 12), 0, 0, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            return spannableString;
        }
    }

    /**
     * startColor and endColor are used as character indexes. The span colors content from
     * startColor up to, but not including, endColor with news_info_color, and returns null for
     * empty content.
     */
    private SpannableString generateBuleStyleText(String content, int startColor, int endColor) {
        if (TextUtils.isEmpty(content)) {
            return null;
        } else {
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new ForegroundColorSpan(SkinResourceUtils.getColor(R.color.news_info_color)), startColor, endColor,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            return spannableString;
        }
    }

    /**
     * Empty override: this button draws nothing here.
     */
    @Override
    public void doDraw(Canvas canvas) {

    }

    @Override
    public int getBtnType() {
        return 3;
    }

    @Override
    public CharSequence getDownloadStr() {
        Resources res = getContext().getResources();
        if (!mIsDownloadAd) {
            boolean supportDeeplink = mSupportDeeplink;
        }
        // a configured text resource id of 0 falls back to the default install text
        int textResourceId = WindowUtils.getInstance().getDownloadTextResId();
        // The install label carries the install_ad icon.
        return generateIconStyleText(res.getString(textResourceId == 0 ? R.string.download_btn_ad_install : textResourceId),
                R.drawable.install_ad);
    }

    @Override
    public void setProgressText() {
        // For mProgress 42 the string is "42% | 正在下载中". The number starts at 0 and the last space
        // is at 5, so "42% |" takes the color.
        String progressStr = mProgress + "% | " + "正在下载中";
        setText(generateBuleStyleText(progressStr, progressStr.indexOf(String.valueOf(mProgress)),
                progressStr.lastIndexOf(" ")));
    }
}
