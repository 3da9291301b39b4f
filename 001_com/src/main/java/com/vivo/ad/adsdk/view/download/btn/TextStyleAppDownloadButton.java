/*
 * Shows the download button as text only, with labels built as SpannableStrings. Some labels carry
 * a leading drawable through createIconSpan, and the progress and paused labels color their
 * leading segment through createColorSpan. Both constructors apply a fixed small text style after
 * super. updateTextColor sets primaryColor as the text color and rebuilds every label through
 * loadStrings, which ends by choosing the open label through setSupportDeeplink.
 */
package com.vivo.ad.adsdk.view.download.btn;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DrawableMarginSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.qiniu.droid.qcrash.QCrashUtils;
import com.vivo.ad.adsdk.ColorResources;
import com.vivo.ad.adsdk.DrawableResources;
import com.vivo.ad.adsdk.StringIds;
import com.vivo.vreader.common.skin.skin.SkinHelper;

import java.util.Objects;

/**
 * doDraw draws nothing, so only the text and its spans show.
 */
public class TextStyleAppDownloadButton extends ADAppDownloadButton {
    /**
     * Kept so loadStrings can reapply the open label after rebuilding the strings.
     */
    public boolean supportDeeplink4;

    public TextStyleAppDownloadButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyDefaultStyle();
    }

    public TextStyleAppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaultStyle();
    }

    public final void applyDefaultStyle() {
        // Text size is given in dp, while padding and minimum width are raw pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        setIncludeFontPadding(false);
        setPadding(12, 0, 13, 0);
        setMinWidth(120);
    }

    @Override
    public void doDraw(Canvas canvas) {
    }

    @Override
    public void updateTextColor(boolean pressed, int state) {
        // Each call rebuilds all label spans, so span colors and icons are read again through
        // SkinHelper.
        setTextColor(primaryColor);
        loadStrings(getContext());
    }

    @Override
    public int getBtnType() {
        return 3;
    }

    @Override
    public void setSupportDeeplink(boolean supportDeeplink) {
        // Text and icon follow the flag together: the open-detail pair when deeplink is supported,
        // otherwise the plain open pair.
        supportDeeplink4 = supportDeeplink;
        if (supportDeeplink4) {
            openText = createIconSpan(getContext().getResources().getString(StringIds.download_btn_open_detail), DrawableResources.icon_download_btn_open_detail);
        } else {
            openText = createIconSpan(getContext().getResources().getString(StringIds.download_btn_open), DrawableResources.open_ad);
        }
    }

    @Override
    public CharSequence getDownloadStr() {
        Resources resources = getContext().getResources();
        if (!isDownloadAd) {
            boolean supportDeeplink = supportDeeplink4;
        }
        Objects.requireNonNull(QCrashUtils.initNetClient());
        // Returns the install text with the install icon, built anew on each call.
        return createIconSpan(resources.getString(StringIds.download_btn_ad_install), DrawableResources.install_ad);
    }

    @Override
    public void loadStrings(Context context) {
        gameAppointmentText = createIconSpan(context.getResources().getString(StringIds.game_appointment), DrawableResources.icon_download_btn_immediately_appointment_game);
        downloadFailText = context.getResources().getString(StringIds.download_btn_download_fail);
        String resumeStr = "暂停中 | " + context.getResources().getString(StringIds.download_btn_resume2);

        // The colored span runs from the prefix start to the last space, which covers "暂停中 |" when
        // the resume resource text contains no space.
        resumeText = createColorSpan(resumeStr, resumeStr.indexOf("暂"), resumeStr.lastIndexOf(" "));
        installingText = context.getResources().getString(StringIds.download_btn_installing);
        reinstallText = context.getResources().getString(StringIds.download_btn_reinstall);
        immediateAppointmentText = createIconSpan(context.getResources().getString(StringIds.download_btn_immediately_appointment_game), DrawableResources.icon_download_btn_immediately_appointment_game);
        appointmentText = context.getResources().getString(StringIds.download_btn_appointment_game);
        // Runs last so openText matches supportDeeplink4 after every reload.
        setSupportDeeplink(supportDeeplink4);
    }

    @Override
    public void setOpenStr(int openTextVal) {
        // Compares the resource id itself, so only download_btn_open_detail gets the detail icon
        // and every other id gets the open icon.
        if (openTextVal == StringIds.download_btn_open_detail) {
            openText = createIconSpan(getContext().getResources().getString(openTextVal), DrawableResources.icon_download_btn_open_detail);
        } else {
            openText = createIconSpan(getContext().getResources().getString(openTextVal), DrawableResources.open_ad);
        }
    }

    @Override
    public void showProgressText() {
        StringBuilder strBuilder = new StringBuilder();
        String progressStr = strBuilder.append(progress).append("% | 正在下载中").toString();
        // The string always starts with the progress number, so the span starts at 0 and ends at
        // the last space: progress 45 gives "45% | 正在下载中" and colors its first five characters,
        // "45% |".
        setText(createColorSpan(progressStr, progressStr.indexOf(String.valueOf(progress)), progressStr.lastIndexOf(" ")));
    }

    public final SpannableString createColorSpan(String content, int startIndex, int endIndex) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        SpannableString spannableString = new SpannableString(content);
        // The news_info_color skin color covers startIndex up to endIndex; null or empty content
        // returns null instead of a span.
        spannableString.setSpan(new ForegroundColorSpan(SkinHelper.getColor(ColorResources.news_info_color)), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public final SpannableString createIconSpan(String content, int resId) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        SpannableString spannableString = new SpannableString(content);
        // The drawable span sits on the empty range at index 0 with a margin of 12, so the icon
        // comes before the text; null or empty content returns null.
        spannableString.setSpan(new DrawableMarginSpan(SkinHelper.getDrawable(resId), 12), 0, 0, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }
}
