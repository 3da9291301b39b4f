/*
 * Extends the large-picture ad card with a row of two buttons, shown only when the Vivo ad model
 * carries at least two sub-buttons. The button views are bound after the parent's views. On each
 * button, a touch listener stores the touch point in the inherited mCurrentPoint, and a click
 * listener passes that point and the button's text to the template's mGeminiLeft or mGeminiRight.
 * updateVivoDate fills the labels from the first two sub-buttons and shows or hides the row, and
 * updateTheme gives both buttons rounded backgrounds in day or night colors.
 */
package com.vivo.adsdk.view.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.adsdk.model.AdTemplateBase;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.theme.AdThemeManger;
import com.vivo.adsdk.utils.AdViewUtils;
import com.vivo.adsdk.vivo.model.VivoAdModel;
import com.vivo.browser.sdk.ad.R;

import java.util.List;

public class AdGeminiLargePictureView extends AdLargePictureView {
    public TextView mLeftBtn;
    public TextView mRightBtn;
    public View mBtnLayout;

    public AdGeminiLargePictureView(@NonNull Context context) {
        super(context);
    }

    public AdGeminiLargePictureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdGeminiLargePictureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdGeminiLargePictureView(@NonNull Context context, AdTemplateBase adTemplate) {
        super(context, adTemplate);
    }

    @Override
    public int layoutId() {
        return R.layout.adsdk_gemini_large_picture_layout;
    }

    @Override
    public void reset() {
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
        if(mLeftBtn != null) {
            mLeftBtn.setOnClickListener(v -> {
                if (mTemplate instanceof VivoAdTemplate) {
                    VivoAdTemplate vivoAdTemplate = (VivoAdTemplate) mTemplate;
                    if (vivoAdTemplate.mGeminiLeft != null) {
                            vivoAdTemplate.mGeminiLeft.onNormalClick(v, mLeftBtn.getText().toString(), mCurrentPoint, AdTemplateBase.CLICK_FROM_NORMAL);
                    }
                }
            });
            // Touch fires before click, so the click below sends the latest point. The point adds
            // the event, button and row offsets: a touch at x 10 in a button at x 40 inside a row
            // at x 20 gives 70. Returning false lets the click still happen.
            mLeftBtn.setOnTouchListener((v, event) -> {
                mCurrentPoint[0] = (int)(event.getX() + v.getX() + mBtnLayout.getX());
                mCurrentPoint[1] = (int)(event.getY() + v.getY() + mBtnLayout.getY());
                return false;
            });
        }
        if(mRightBtn != null) {
            mRightBtn.setOnClickListener(v -> {
                if (mTemplate instanceof VivoAdTemplate) {
                    VivoAdTemplate vivoAdTemplate = (VivoAdTemplate) mTemplate;
                    if (vivoAdTemplate.mGeminiRight != null) {
                            vivoAdTemplate.mGeminiRight.onNormalClick(v, mRightBtn.getText().toString(), mCurrentPoint, AdTemplateBase.CLICK_FROM_NORMAL);
                    }
                }
            });
            // Same point calculation as the left button, so whichever button was touched last sets
            // mCurrentPoint.
            mRightBtn.setOnTouchListener((v, event) -> {
                mCurrentPoint[0] = (int)(event.getX() + v.getX() + mBtnLayout.getX());
                mCurrentPoint[1] = (int)(event.getY() + v.getY() + mBtnLayout.getY());
                return false;
            });
        }

    }

    @Override
    public int getImageCornerType() {
        // The corner type depends on whether the download layout is shown: 3 when it is, 15
        // otherwise.
        if (mTemplate.isNeedShowDownloadLayout()) {
            return 3;
        } else {
            return 15;
        }
    }

    /**
     * True only for a VivoAdTemplate whose model is non-null and has two or more sub-buttons; any
     * other template hides the row.
     */
    public boolean isShowGemini(AdTemplateBase adTemplate) {
        if(adTemplate instanceof VivoAdTemplate) {
            VivoAdTemplate vivoAdTemplate = (VivoAdTemplate) adTemplate;
            VivoAdModel adModel = vivoAdTemplate.getAdModel();
            if(adModel != null && adModel.subButtons != null && adModel.subButtons.size() >= 2) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void updateVivoDate(VivoAdTemplate adTemplate) {
        super.updateVivoDate(adTemplate);
        // If the layout has no button row, the method returns after the parent update and changes
        // nothing else.
        if(mBtnLayout == null) {
            return;
        }

        if(isShowGemini(adTemplate)) {
            VivoAdModel adModel = adTemplate.getAdModel();
            if (adModel != null) {
                List<VivoAdModel> subButtons = adModel.subButtons;
                if(subButtons != null && subButtons.size() > 1){
                    // Only the first two sub-buttons are used; any further entries are ignored.
                    mLeftBtn.setText(adModel.subButtons.get(0).buttonText);
                    mRightBtn.setText(adModel.subButtons.get(1).buttonText);
                }
            }
            mBtnLayout.setVisibility(View.VISIBLE);
        } else {
            mBtnLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onThemeChange(AdThemeManger.ThemeStyle themeStyle) {
        super.onThemeChange(themeStyle);
        // Reapplies the theme so that the buttons pick up the new day or night background.
        updateTheme();
    }

    @Override
    public void updateTheme() {
        super.updateTheme();

        int radius = getResources().getDimensionPixelOffset(R.dimen.image_round_corner_radius_six);

        int bgColor;
        // Holds a color resource id, not a color value; it is resolved with getColor when the
        // drawables are built.
        if (AdThemeManger.getInstance().isThemeNight()) {
            bgColor = R.color.adsdk_gemini_ad_btn_night_bg_color;
        } else {
            bgColor = R.color.adsdk_gemini_ad_btn_bg_color;
        }

        if (mLeftBtn != null) {
            // A color state list lets the text color change with the button's state, such as
            // pressed, without extra code.
            mLeftBtn.setTextColor(getResources().getColorStateList(R.color.adsdk_selector_gemini_ad_btn_text_color));
            mLeftBtn.setBackground(AdViewUtils.createColorModeShapeDrawableSpecial(getResources().getColor(bgColor), radius, radius, radius, radius, true));
        }
        if (mRightBtn != null) {
            mRightBtn.setTextColor(getResources().getColorStateList(R.color.adsdk_selector_gemini_ad_btn_text_color));
            mRightBtn.setBackground(AdViewUtils.createColorModeShapeDrawableSpecial(getResources().getColor(bgColor), radius, radius, radius, radius, true));
        }
    }


}
