/*
 * A variant of the video ad that inflates adsdk_gemini_video_layout and adds two text buttons
 * below the parent's views. initExtraViews calls AdVideoView's version first and then finds the
 * left and right buttons by id. On attach, after the parent's hook, each button that was found
 * gets the shared selector text colour and a rounded background. The background uses the night or
 * day colour resource, depending on AdThemeManger's current style.
 */
package com.vivo.ad.adsdk.view.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.ColorResources;
import com.vivo.ad.adsdk.DimenResourceIds;
import com.vivo.ad.adsdk.LayoutIds;
import com.vivo.ad.adsdk.theme.AdThemeManger;
import com.vivo.ad.adsdk.utils.DrawableUtils;

/**
 * @description 视频
 */
public class AdGeminiVideoView extends AdVideoView {

    /**
     * Null when adsdk_gemini_left_btn is not in the layout; the styling code checks for null
     * before it uses the button.
     */
    public TextView leftButton;
    public TextView rightButton;

    public AdGeminiVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdGeminiVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.adsdk_gemini_video_layout;
    }

    @Override
    public void onAttachedHook() {
        super.onAttachedHook();
        // Pixel offset taken from the six-radius dimension resource, used for every radius
        // argument of the background drawable.
        int radius = getResources().getDimensionPixelOffset(DimenResourceIds.image_round_corner_radius_six);
        int geminiAdBtnBgColor;
        // The colour resource id is chosen here, and getColor turns it into a colour value once
        // for each button.
        if (AdThemeManger.getInstance().isNightStyle()) {
            geminiAdBtnBgColor = ColorResources.adsdk_gemini_ad_btn_night_bg_color;
        } else {
            geminiAdBtnBgColor = ColorResources.adsdk_gemini_ad_btn_bg_color;
        }

        // Each button is checked on its own, so a layout that has only one of the two buttons
        // still styles that one.
        if (leftButton != null) {
            leftButton.setTextColor(getResources().getColorStateList(ColorResources.adsdk_selector_gemini_ad_btn_text_color));
            leftButton.setBackground(DrawableUtils.createRoundRect(getResources().getColor(geminiAdBtnBgColor), radius, radius, radius, radius, true));
        }

        if (rightButton != null) {
            rightButton.setTextColor(getResources().getColorStateList(ColorResources.adsdk_selector_gemini_ad_btn_text_color));
            rightButton.setBackground(DrawableUtils.createRoundRect(getResources().getColor(geminiAdBtnBgColor), radius, radius, radius, radius, true));
        }
    }

    @Override
    public void initExtraViews() {
        // The parent's views are bound before the buttons are looked up.
        super.initExtraViews();
        findViewById(AdsdkResourceIds.adsdk_extra_layout_gemini);

        leftButton = findViewById(AdsdkResourceIds.adsdk_gemini_left_btn);
        rightButton = findViewById(AdsdkResourceIds.adsdk_gemini_right_btn);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
