/*
 * Shows a video ad with a bar of two extra buttons whenever the ad model carries at least two
 * sub-buttons. initVivoAdView finds the bar and its two TextViews in the layout that layoutId
 * returns. initVivoClickListener then wires each button so that a click builds a VivoAdTemplate
 * from sub-button 0 or 1 and sends it a normal click at the last touch point. updateVivoDate shows
 * or hides the bar and fills in the button labels, and updateTheme styles both buttons for day or
 * night. The touch and click listeners share mCurrentPoint, so the point a click reports is the
 * one the touch before it recorded.
 */
package com.vivo.adsdk.view.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.model.AdTemplateBase;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.theme.AdThemeManger;
import com.vivo.adsdk.utils.AdViewUtils;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.vivo.model.VivoAdModel;
import com.vivo.browser.sdk.ad.R;

import java.util.List;

/**
 * 双按钮/多按钮视频样式广告
 */
public class AdGeminiVideoView extends AdVideoView {
    public static final String TAG = "AdGeminiVideoView";
    public View mBtnLayout;
    public TextView mLeftBtn;
    public TextView mRightBtn;
    /**
     * Holds the touch position as [x, y]. Both buttons' touch listeners write it and both click
     * listeners read it, so it holds whichever button was touched last; it starts at 0, 0.
     */
    public int[] mCurrentPoint = new int[2];

    public AdGeminiVideoView(@NonNull Context context) {
        super(context);
    }

    public AdGeminiVideoView(@NonNull Context context, AdTemplateBase adTemplate) {
        super(context, adTemplate);
    }

    public AdGeminiVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdGeminiVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int layoutId() {
        return R.layout.adsdk_gemini_video_layout;
    }

    @Override
    public void initVivoAdView() {
        super.initVivoAdView();
        mBtnLayout = findViewById(R.id.adsdk_extra_layout_gemini);
        mLeftBtn = (TextView) findViewById(R.id.adsdk_gemini_left_btn);
        mRightBtn = (TextView) findViewById(R.id.adsdk_gemini_right_btn);
    }

    @Override
    public void initVivoClickListener() {
        super.initVivoClickListener();
        if (mLeftBtn != null) {
            mLeftBtn.setOnClickListener((view) -> {
                if (mTemplate instanceof VivoAdTemplate) {
                    VivoAdModel adModel = ((VivoAdTemplate) mTemplate).getAdModel();
                    // Each click builds a fresh template from the sub-button model (index 0 here,
                    // index 1 for the right button) and keeps the current source type. The click
                    // is then credited to that sub-button rather than to the parent ad. Indexing
                    // relies on the same two-entry rule that isShowGemini uses to show the bar.
                    VivoAdTemplate template = new VivoAdTemplate(mTemplate.mAdSourceType, adModel.subButtons.get(0), getContext());
                    template.onNormalClick(view, mLeftBtn.getText().toString(), mCurrentPoint, AdTemplateBase.CLICK_FROM_NORMAL);
                }
            });
            mLeftBtn.setOnTouchListener((view, event) -> {
                // 记录触摸点相对按钮区域父布局的位置
                mCurrentPoint[0] = (int) (event.getX() + view.getX() + mBtnLayout.getX());
                mCurrentPoint[1] = (int) (event.getY() + view.getY() + mBtnLayout.getY());
                return false;
            });
        }
        if (mRightBtn != null) {
            mRightBtn.setOnClickListener((view) -> {
                if (mTemplate instanceof VivoAdTemplate) {
                    VivoAdModel adModel = ((VivoAdTemplate) mTemplate).getAdModel();
                    // Same flow as the left button, but it uses sub-button index 1 and this
                    // button's own text.
                    VivoAdTemplate template = new VivoAdTemplate(mTemplate.mAdSourceType, adModel.subButtons.get(1), getContext());
                    template.onNormalClick(view, mRightBtn.getText().toString(), mCurrentPoint, AdTemplateBase.CLICK_FROM_NORMAL);
                }
            });
            mRightBtn.setOnTouchListener((view, event) -> {
                // 记录触摸点相对按钮区域父布局的位置
                mCurrentPoint[0] = (int) (event.getX() + view.getX() + mBtnLayout.getX());
                mCurrentPoint[1] = (int) (event.getY() + view.getY() + mBtnLayout.getY());
                return false;
            });
        }
    }

    @Override
    public void onThemeChange(AdThemeManger.ThemeStyle current) {
        super.onThemeChange(current);
        updateTheme();
    }

    @Override
    public void updateTheme() {
        super.updateTheme();
        int round = getResources().getDimensionPixelOffset(R.dimen.image_round_corner_radius_six);
        // The background colour is picked from night mode on every call, so a theme switch that
        // calls this again (as onThemeChange does) restyles both buttons. All four corners use one
        // radius.
        int bgId = AdThemeManger.getInstance().isThemeNight() ? R.color.adsdk_gemini_ad_btn_night_bg_color : R.color.adsdk_gemini_ad_btn_bg_color;
        if (mLeftBtn != null) {
            mLeftBtn.setTextColor(getResources().getColorStateList(R.color.adsdk_selector_gemini_ad_btn_text_color));
            mLeftBtn.setBackground(AdViewUtils.createColorModeShapeDrawableSpecial(getResources().getColor(bgId), round, round, round, round, true));
        }
        if (mRightBtn != null) {
            mRightBtn.setTextColor(getResources().getColorStateList(R.color.adsdk_selector_gemini_ad_btn_text_color));
            mRightBtn.setBackground(AdViewUtils.createColorModeShapeDrawableSpecial(getResources().getColor(bgId), round, round, round, round, true));
        }
    }

    @Override
    public void updateVivoDate(VivoAdTemplate item) {
        super.updateVivoDate(item);
        // If the bar was not found, this returns before any corner or bar changes, although the
        // superclass update has already run.
        if (mBtnLayout == null) {
            LogUtils.e(TAG, "updateVivoDate=  mBtnLayout != null");
            return;
        }
        float round = getContext().getResources().getDimensionPixelOffset(R.dimen.image_round_corner_radius_six);
        if (mRoundView != null) {
            // With the download layout shown, only the two top corners of the cover and the round
            // view are rounded; otherwise all four are. The cover is touched only when mRoundView
            // exists.
            if (item.isNeedShowDownloadLayout()) {
                mImgCover.setRadius(round, round, 0, 0);
                mRoundView.setRoundRadius(round, round, 0, 0);
            } else {
                mImgCover.setRadius(round, round, round, round);
                mRoundView.setRoundRadius(round, round, round, round);
            }
        }
        if (isShowGemini(item)) {
            VivoAdModel adModel = item.getAdModel();
            LogUtils.e(TAG, "adModel=" + adModel);
            mBtnLayout.setVisibility(VISIBLE);
            // Repeats the size check from isShowGemini. When there are more than two sub-buttons,
            // only the first two labels are used.
            if (adModel != null && adModel.subButtons != null && adModel.subButtons.size() > 1) {
                mLeftBtn.setText(adModel.subButtons.get(0).buttonText);
                mRightBtn.setText(adModel.subButtons.get(1).buttonText);
            }
        } else {
            LogUtils.e(TAG, "updateVivoDate=" + item);
            mBtnLayout.setVisibility(GONE);
        }
    }

    /**
     * Returns true only for a VivoAdTemplate whose model has a non-null subButtons list of two or
     * more entries. Any other template type, a null model or a shorter list gives false.
     */
    public boolean isShowGemini(AdTemplateBase template) {
        if (template instanceof VivoAdTemplate) {
            VivoAdModel adModel = ((VivoAdTemplate) template).getAdModel();
            if (adModel != null) {
                List<VivoAdModel> subButtons = adModel.subButtons;
                return (subButtons != null && subButtons.size() >= 2);
            }
        }
        return false;
    }

    /**
     * Does nothing here and does not call the superclass.
     */
    @Override
    public void reset() {

    }

    @Override
    public void onClick(View v) {
        // Runs the superclass click handling first, then reports the parent ad model's docId when
        // the model is present.
        super.onClick(v);
        if (mTemplate instanceof VivoAdTemplate) {
            VivoAdModel adModel = ((VivoAdTemplate) mTemplate).getAdModel();
            //上报用户行为，上报docId
            if (adModel != null) {
                AdSdk.getInstance().getAnalyticsUtil().reportUserBehavior(adModel.docId);
            }
        }
    }
}
