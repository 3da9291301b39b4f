/*
 * Video-channel variant of the video ad view that adds a cover item and a duration label to the
 * base video layout. initVivoAdView binds these views and attaches a layout listener that rescales
 * the title, play button and duration whenever the cover's computed scale changes. updateVivoDate
 * sets the corner rounding and the formatted duration, while updateTextView and updateTheme pick
 * day or night colors. refresh and reset restore title and duration visibility around the base
 * class's own handling.
 */
package com.vivo.adsdk.view.impl;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.vivo.adsdk.model.AdTemplateBase;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.theme.AdTextViewThemeUtils;
import com.vivo.adsdk.theme.AdThemeManger;
import com.vivo.adsdk.utils.AdVideoViewUtils;
import com.vivo.adsdk.utils.TextViewUtils;
import com.vivo.adsdk.utils.TimeUtil;
import com.vivo.browser.sdk.ad.R;

import java.util.ArrayList;
import java.util.List;

public class AdVideoChannelVideoView extends AdVideoView {
    public final String TAG = "AdVideoChannelVideoView";

    public View mViewCoverItem;
    public TextView mDuration;

    public AdVideoChannelVideoView(Context context) {
        super(context);
    }

    public AdVideoChannelVideoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AdVideoChannelVideoView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public AdVideoChannelVideoView(Context context, AdTemplateBase templateBase) {
        super(context, templateBase);
    }

    @Override
    public int layoutId() {
        return R.layout.adsdk_video_ad_videochannel;
    }

    @Override
    public void initVivoAdView() {
        super.initVivoAdView();
        mViewCoverItem = findViewById(R.id.adsdk_video_item_cover);
        mDuration = findViewById(R.id.adsdk_video_duration_1);
        mViewCoverItem.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            // Holds the last applied scale for this listener, so rescaling runs only when the
            // computed scale changes; starting at 0 means the first layout applies any non-zero
            // scale.
            public float mOldScale = 0.0f;

            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                float computeElementScale = AdVideoViewUtils.computeElementScale(view, left, top, right, bottom);
                if (computeElementScale != this.mOldScale) {
                    this.mOldScale = computeElementScale;
                    int dimensionPixelSize = view.getResources().getDimensionPixelSize(R.dimen.news_item_titleText_size);
                    // Unit 0 is pixels, so the title size is the base dimension times the scale: a
                    // 16 px base at scale 1.25 becomes 20 px.
                    mTitle.setTextSize(0, ((float) dimensionPixelSize) * computeElementScale);
                    AdVideoViewUtils.setViewScale(mVideoPlay, computeElementScale);
                    AdVideoViewUtils.setViewScale(mDuration, computeElementScale);
                    int sdkInt = Build.VERSION.SDK_INT;
                }
            }
        });
        // The download area uses the same padding dimensions as the large-picture card's
        // updateVivoDate.
        mLayoutDownload.setPadding(getResources().getDimensionPixelOffset(R.dimen.padding14),
                getResources().getDimensionPixelOffset(R.dimen.padding9),
                getResources().getDimensionPixelOffset(R.dimen.padding16),
                getResources().getDimensionPixelOffset(R.dimen.padding9));
    }

    @Override
    public int getImageCornerType() {
        return 0;
    }

    @Override
    public void updateTextView() {
        // The clicked flag is cleared before the base class styles the text, and the colors set
        // below then replace the title and label colors according to the night or day theme.
        mTemplate.mIsClicked = false;
        super.updateTextView();
        if (AdThemeManger.getInstance().isThemeNight()) {
            if (mTitle != null) {
                mTitle.setTextColor(getResources().getColor(R.color.adsdk_video_item_title_color_night));
            }
            if (mLabel != null) {
                mLabel.setTextColor(getResources().getColor(R.color.ui_news_ad_time_text_color_night));
            }
        } else {
            if (mTitle != null) {
                mTitle.setTextColor(getResources().getColor(R.color.adsdk_video_item_title_color));
            }
            if (mLabel != null) {
                mLabel.setTextColor(getResources().getColor(R.color.ui_news_ad_time_text_color));
            }
        }
    }

    @Override
    public void updateTheme() {
        super.updateTheme();
        AdTextViewThemeUtils.setVideoTextColor(mTitle);
        if (mLayoutDownload != null) {
            mLayoutDownload.setBackgroundColor(getResources().getColor(AdTextViewThemeUtils.getVideoChannelDownloadBg()));
        }
    }

    @Override
    public void updateVivoDate(VivoAdTemplate videoAdModel) {
        super.updateVivoDate(videoAdModel);
        float radius = getContext().getResources().getDimensionPixelOffset(R.dimen.image_round_corner_radius_six);
        if (mRoundView != null) {
            // With the download layout shown, only the top corners of the cover and the rounding
            // view are rounded; without it, all four corners are.
            if (videoAdModel.isNeedShowDownloadLayout()) {
                mImgCover.setRadius(radius, radius, 0, 0);
                mRoundView.setRoundRadius(radius, radius, 0, 0);
            }
            else {
                mImgCover.setRadius(radius, radius, radius, radius);
                mRoundView.setRoundRadius(radius, radius, radius, radius);
            }
        }
        // The duration comes from the ad model's video duration, converted to a string and
        // formatted by TimeUtil, then given the replacement font; without a video model the label
        // keeps its earlier text.
        if(videoAdModel != null && videoAdModel.getAdModel() != null && videoAdModel.getAdModel().video != null){
            mDuration.setText(TimeUtil.timeForVideo(String.valueOf(videoAdModel.getAdModel().video.duration)));
            //字体
            List<TextView> textList = new ArrayList<>();
            textList.add(mDuration);
            TextViewUtils.getInstance().replaceFont(textList);
        }
    }

    @Override
    public void refresh() {
        // The title is made visible before the base refresh runs.
        if (mTitle != null) {
            mTitle.setVisibility(VISIBLE);
        }
        super.refresh();
    }

    @Override
    public void reset() {
        super.reset();
        // After the base reset, the duration label is shown again.
        if (mDuration != null) {
            mDuration.setVisibility(VISIBLE);
        }
    }
}
