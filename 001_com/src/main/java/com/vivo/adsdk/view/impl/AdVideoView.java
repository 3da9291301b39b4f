/*
 * Renders a feed video ad card on top of VivoAdBaseLayout by overriding its hooks. It supplies the
 * layout, finds the title, cover, label, duration and player container, and fills them from the ad
 * template. The cover shows a placeholder in no-image mode and the loaded video image otherwise. A
 * night overlay is visible only in night theme. On attach the template is linked to this card
 * through setAdBaseLayout, and on detach the link is cleared, so the template refers to the card
 * only while it is on screen.
 */
package com.vivo.adsdk.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.adsdk.model.AdTemplateBase;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.theme.AdTextViewThemeUtils;
import com.vivo.adsdk.theme.AdThemeManger;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.utils.TextViewUtils;
import com.vivo.adsdk.utils.TimeUtil;
import com.vivo.adsdk.view.AspectRatioImageView;
import com.vivo.adsdk.view.FeedsTitleView;
import com.vivo.adsdk.view.RoundRelativeLayout;
import com.vivo.adsdk.view.RoundedCornerDrawable;
import com.vivo.adsdk.vivo.view.VivoAdBaseLayout;
import com.vivo.browser.sdk.ad.R;
import com.vivo.content.base.skinresource.common.skin.SkinResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class AdVideoView extends VivoAdBaseLayout {

    public static final String TAG = "AdVideoView";
    public FeedsTitleView mTitle;
    public ViewGroup mContainerView;
    public AspectRatioImageView mImgCover;
    public TextView mTime;
    public TextView mLabel;
    public RoundRelativeLayout mRoundView;
    public View mVideoNightCover;
    public View mVideoItemCover;
    public ImageView mVideoPlay;
    public TextView mDuration;

    public AdVideoView(Context context) {
        super(context);
    }

    public AdVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdVideoView(Context context, AdTemplateBase pAdData) {
        super(context, pAdData);
    }

    @Override
    public int layoutId() {
        return R.layout.adsdk_view_holder_video_ad;
    }

    @Override
    public void initVivoAdView() {
        mTitle = findViewById(R.id.adsdk_adv_title);
        // 视频播放容器
        mContainerView = findViewById(R.id.adsdk_video_player_view);
        mTime = findViewById(R.id.adsdk_info_time);
        mLabel = findViewById(R.id.adsdk_info_label);
        mRoundView = findViewById(R.id.adsdk_video_ad_rl);
        mVideoNightCover = findViewById(R.id.adsdk_video_night_cover);
        mVideoItemCover = findViewById(R.id.adsdk_video_item_cover);
        mImgCover = findViewById(R.id.adsdk_video_img_cover);
        mVideoPlay = findViewById(R.id.adsdk_video_play);
        mDuration = findViewById(R.id.adsdk_video_duration_1);
    }

    /**
     * The card adds no click listeners of its own.
     */
    @Override
    public void initVivoClickListener() {

    }


    /**
     * Retries the cover with the URL kept in the image's tag when the network returns. It does
     * nothing unless the tag holds a String.
     */
    @Override
    public void handlerNetAvailable() {
        if (null != mImgCover && mImgCover.getTag() instanceof String) {
            loadImage(mImgCover, (String) mImgCover.getTag());
        }
    }


    /**
     * Returns early when the template or the cover view is missing. The title and label are read
     * from mTemplate, while the duration is read from the passed template's model video. The
     * duration number is turned into text through TimeUtil, and the label falls back to the
     * default ad string when the template label is empty.
     */
    @Override
    public void updateVivoDate(VivoAdTemplate pVivoTemplate) {
        if (null == pVivoTemplate || null == mImgCover) {
            return;
        }
        mVideoPlay.setVisibility(View.VISIBLE);
        mTitle.setText(mTemplate.getTitle());
        if (null != pVivoTemplate.getAdModel() && pVivoTemplate.getAdModel().video != null) {
            mDuration.setText(TimeUtil.timeForVideo(String.valueOf(pVivoTemplate.getAdModel().video.duration)));
        }
        mLabel.setText(getContext().getString(R.string.news_adv_lable));
        if (!(TextUtils.isEmpty(mTemplate.getAdLabel()))) {
            mLabel.setText(mTemplate.getAdLabel());
        }
        mLabel.setVisibility(View.VISIBLE);
        List<TextView> textViews = new ArrayList<>();
        textViews.add(mTime);
        textViews.add(mLabel);
        // The download count view belongs to the base layout and may be absent, so it gets the
        // replaced font only when it exists.
        if (mDownloadCount != null) {
            textViews.add(mDownloadCount);
        }
        TextViewUtils.getInstance().replaceFont(textViews);
        TextViewUtils.replaceTitleFont(mTitle);
    }

    /**
     * Runs after the base update and stops when there is no template. The cover is made visible
     * first so a card hidden during playback shows its image again.
     */
    @Override
    public void updateImageView() {
        super.updateImageView();
        if (mTemplate == null) {
            return;
        }
        if (mImgCover != null) {
            mImgCover.setVisibility(View.VISIBLE);
        }
        if (AdThemeManger.getInstance().isNoImageMode()) {
            if (null != mImgCover) {
                mImgCover.setImageDrawable(RoundedCornerDrawable.getDefaultRoundColorDrawable());
            }
        } else {
            if (null != mTemplate) {
                if (null != mImgCover) {
                    loadImage(mImgCover, mTemplate.getAdVideoImgUrl(), 3);
                }
            }
        }
        if (mVideoNightCover != null) {
            if (AdThemeManger.getInstance().isThemeNight()) {
                mVideoNightCover.setVisibility(View.VISIBLE);
            } else {
                mVideoNightCover.setVisibility(View.GONE);
            }
        }

        // The item background is reloaded from the skin on every update, so a theme switch
        // repaints it along with the cover.
        mVideoItemCover.setBackground(SkinResourceUtils.getDrawable(R.drawable.adsdk_shape_ad_video_bg));
    }

    @Override
    public void updateTextView() {
        super.updateTextView();
        AdTextViewThemeUtils.setTitleTextColor(mTitle, false);
        AdTextViewThemeUtils.setAdTimeAndLabelTextColor(mTime, false);
        AdTextViewThemeUtils.setAdTimeAndLabelTextColor(mLabel, false);

    }

    @Override
    public ViewGroup getVideoPlayContainer() {
        return mContainerView;
    }

    /**
     * Linking the template to this card on attach and clearing the link on detach keeps a recycled
     * or off-screen card from being reached through the template.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != mTemplate) {
            mTemplate.setAdBaseLayout(this);
        }
        LogUtils.d(TAG, "onAttachedToWindow");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.d(TAG, "onDetachedFromWindow =");
        if (null != mTemplate) {
            mTemplate.setAdBaseLayout(null);
        }
    }

    /**
     * Puts back the placeholder cover and the play icon, so a reused card shows neither the
     * previous ad's image nor a hidden play button.
     */
    @Override
    public void reset() {
        if (null != mImgCover) {
            mImgCover.setImageDrawable(RoundedCornerDrawable.getDefaultRoundColorDrawable());
            mImgCover.setVisibility(View.VISIBLE);
        }
        if (null != mVideoPlay) {
            mVideoPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        LogUtils.d(TAG, "refresh");
        if (null != mImgCover) {
            mImgCover.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The base handling runs first, then updateTheme re-applies this card's theme; the same order
     * holds for theme changes below.
     */
    @Override
    public void onImageModeChange(String pSelectMode) {
        super.onImageModeChange(pSelectMode);
        updateTheme();
    }

    @Override
    public void onThemeChange(AdThemeManger.ThemeStyle style) {
        super.onThemeChange(style);
        updateTheme();
    }

}
