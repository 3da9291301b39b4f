/*
 * Builds a rounded, outlined search box by inflating a fixed layout into this RelativeLayout and
 * keeping references to its hint text, voice and scan entries. Construction first resolves the
 * stroke width and corner radius, then applies the current skin. Applying the skin picks night or
 * day resources and rebuilds the container's outline background, the hint colour and both icons.
 * Callers set the hint text and attach click listeners for the voice area, the scan area and the
 * hint text, which serves as the tap target for the bar itself.
 */
package com.vivo.browser.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.browser.common.support.R;
import com.vivo.content.base.skinresource.app.skin.SkinModeHelper;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;

public class SearchBar extends RelativeLayout {
    public RelativeLayout containerView;
    public RelativeLayout voiceLayout;
    public RelativeLayout scanLayout;
    public TextView hintTextView;
    public int cornerRadius;
    public int strokeWidth;
    /**
     * Starts as white but is replaced with the skin colour before the constructor returns.
     */
    public int strokeColor = Color.WHITE;
    public ImageView voiceIcon;
    public ImageView scanIcon;


    public SearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.base_search_bar_layout, this);
        initViews();
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.base_search_bar_layout, this);
        initViews();
    }

    public final void initViews() {
        // These two sizes must be read before applySkin, because applyThemeColors uses them to
        // build the outline drawable.
        strokeWidth = SkinResourceUtils.getDimensionPixelSize(R.dimen.margin2);
        cornerRadius = SkinResourceUtils.getDimensionPixelSize(R.dimen.margin16);
        RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.search_content_bg_stork);
        containerView = (RelativeLayout) findViewById(R.id.rl_container_view);
        voiceLayout = (RelativeLayout) findViewById(R.id.rl_voice_search_icon);
        scanLayout = (RelativeLayout) findViewById(R.id.rl_scan);
        hintTextView = (TextView) findViewById(R.id.tv_common_search_input);
        voiceIcon = (ImageView) findViewById(R.id.iv_voice_search_icon);
        scanIcon = (ImageView) findViewById(R.id.iv_scan);
        applySkin();
    }

    /**
     * Can be called again after a skin switch to recolour the bar; each call checks SkinModeHelper
     * at that moment.
     */
    public void applySkin() {
        if (SkinModeHelper.isNightSkin()) {
            applyThemeColors(R.color.search_bar_stroke_deep_color, R.drawable.search_voice_deep_color,
                    R.drawable.search_scan_deep_color, R.color.search_bar_hint_text_deep_color);
        } else {
            applyThemeColors(R.color.menu_text_gray_icon_color, R.drawable.search_page_voice,
                    R.drawable.search_page_scan, R.color.search_bar_hint_text_nomal_color);
        }
    }

    public final void applyThemeColors(int strokeColorResId, int voiceIconDrawable, int scanIconDrawable, int hintTextColorResId) {
        strokeColor = SkinResourceUtils.getColor(strokeColorResId);
        // A fresh drawable is made on each call instead of changing the old one, so the new stroke
        // colour takes effect without touching the previous background.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(cornerRadius);
        drawable.setStroke(strokeWidth, strokeColor);
        containerView.setBackground(drawable);
        hintTextView.setTextColor(SkinResourceUtils.getColor(hintTextColorResId));
        voiceIcon.setImageDrawable(SkinResourceUtils.getDrawable(voiceIconDrawable));
        scanIcon.setImageDrawable(SkinResourceUtils.getDrawable(scanIconDrawable));
    }

    public void setHintText(String hintText) {
        // The null checks cover a layout that lacks the looked-up id, since findViewById then
        // returns null.
        if (hintTextView != null) {
            hintTextView.setText(hintText);
        }
    }

    public void setHintText(CharSequence sceneHint) {
        if (hintTextView != null) {
            hintTextView.setText(sceneHint);
        }
    }

    public void setVoiceListener(OnClickListener listener) {
        if (voiceLayout != null) {
            voiceLayout.setOnClickListener(listener);
        }
    }

    public void setScanListener(OnClickListener listener) {
        if (scanLayout != null) {
            scanLayout.setOnClickListener(listener);
        }
    }

    /**
     * The listener goes on the hint text view, so tapping the hint area triggers it; the bar
     * layout itself gets no listener here.
     */
    public void setBarListener(OnClickListener listener) {
        if (hintTextView != null) {
            hintTextView.setOnClickListener(listener);
        }
    }
}
