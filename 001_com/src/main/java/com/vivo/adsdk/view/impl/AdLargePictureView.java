/*
 * Renders a feed advertisement as a title, one large image, a time and label line, and an optional
 * business-tag image. initVivoAdView binds the child views from the layout named by layoutId.
 * updateVivoDate fills the title, label and tag. updateImageView either loads the first template
 * image or shows a no-picture notice, and updateTextView colours the text by the template's
 * clicked state. handlerNetAvailable reloads the image from the string kept in the image view's
 * tag.
 */
package com.vivo.adsdk.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.model.AdTemplateBase;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.theme.AdTextViewThemeUtils;
import com.vivo.adsdk.theme.AdThemeManger;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.utils.NetworkUtilities;
import com.vivo.adsdk.utils.TextViewUtils;
import com.vivo.adsdk.view.AspectRatioImageView;
import com.vivo.adsdk.view.FeedsTitleView;
import com.vivo.adsdk.view.RoundedCornerDrawable;
import com.vivo.adsdk.vivo.view.VivoAdBaseLayout;
import com.vivo.browser.sdk.ad.R;
import com.vivo.browser.utils.proxy.AppContextProxy;

import java.util.ArrayList;
import java.util.List;

public class AdLargePictureView extends VivoAdBaseLayout {

    public static final String TAG = "AdLargePictureView";

    /**
     * Child views stay null until initVivoAdView binds them; only mImageView is null-checked in
     * handlerNetAvailable, reset and updateImageView, while the other methods assume the views
     * exist.
     */
    public TextView mTime;
    public TextView mLabel;
    public AspectRatioImageView mImageView;
    public FeedsTitleView mTitle;
    public ImageView mImgNoPic;
    public ImageView mBusinessTag;
    public AdLargePictureView(@NonNull Context context) {
        super(context);
    }

    public AdLargePictureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdLargePictureView(@NonNull Context context, @Nullable AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdLargePictureView(@NonNull Context context, AdTemplateBase adTemplate) {
        super(context, adTemplate);
    }

    @Override
    public void handlerNetAvailable() {
        // Only a String tag is passed back to loadImage; any other tag, or no tag, leaves the
        // image untouched.
        if (mImageView != null && mImageView.getTag() instanceof String) {
            loadImage(mImageView, (String) mImageView.getTag());
        }
    }

    @Override
    public void initVivoAdView() {
        mTitle = (FeedsTitleView) findViewById(R.id.adsdk_adv_title);
        mImageView = (AspectRatioImageView) findViewById(R.id.adsdk_adv_img);
        mTime = (TextView) findViewById(R.id.adsdk_info_time);
        mLabel = (TextView) findViewById(R.id.adsdk_info_label);
        mBusinessTag = findViewById(R.id.adsdk_business_tag);
        mImgNoPic = findViewById(R.id.adsdk_adv_img_no_picture_notice);
    }

    @Override
    public int layoutId() {
        return R.layout.adsdk_view_holder_large_picture_ad;
    }

    @Override
    public void onImageModeChange(String adThemeId) {
        super.onImageModeChange(adThemeId);
        updateTheme();
        LogUtils.e(TAG,"onImageModeChange");
    }

    @Override
    public void onThemeChange(AdThemeManger.ThemeStyle style) {
        super.onThemeChange(style);
        updateTheme();
        LogUtils.e(TAG,"onThemeChange");
    }

    @Override
    public void reset() {
        // Restores the default rounded colour drawable so no earlier picture stays visible.
        if (mImageView != null) {
            mImageView.setImageDrawable(RoundedCornerDrawable.getDefaultRoundColorDrawable());
        }
    }

    @Override
    public int getImageCornerType() {
        // all four corners rounded
        return 15;
    }

    @Override
    public void updateImageView() {
        // Without a bound image view the whole update is skipped, including the base
        // updateImageView and the font step.
        if(mImageView == null){
            return;
        }
        
        super.updateImageView();
        LogUtils.e(TAG,"updateImageView");
        // Images load in normal image mode, or in Wi‑Fi image mode while Wi‑Fi is connected; Wi‑Fi
        // mode on another network falls into the no-picture branch.
        if (AdThemeManger.getInstance().isNormalImageMode() || (AdThemeManger.getInstance().isWifiImageMode() && NetworkUtilities.isWifiConnected(AdSdk.getContext()))) {
            // Only the first URL is used; a null template or an empty image array returns early,
            // which also skips the font replacement below.
            if (mTemplate != null && mTemplate.getImg() != null && mTemplate.getImg().length > 0) {
                String imgUrl = mTemplate.getImg()[0];
                loadImage(mImageView,imgUrl,3);
                mImgNoPic.setVisibility(GONE);
                LogUtils.d(TAG, "mVivoAdModel.images[0]=" + mTemplate.getImg()[0]);
            }else{
                LogUtils.d(TAG, "mTemplate.images=" + mTemplate);
                return;
            }
        } else {
            // Whenever images are not loaded, the notice is shown and the image is reset to the
            // default drawable.
            mImgNoPic.setVisibility(VISIBLE);
            if (mImageView != null) {
                mImageView.setImageDrawable(RoundedCornerDrawable.getDefaultRoundColorDrawable());
            }
        }

        // Time, label and, when present, the download count get the replacement font; the title
        // font is set in updateVivoDate instead.
        List<TextView> textViews = new ArrayList<>();
        textViews.add(mTime);
        textViews.add(mLabel);
        if(mDownloadCount!=null){
            textViews.add(mDownloadCount);
        }
        TextViewUtils.getInstance().replaceFont(textViews);

    }

    @Override
    public void updateTextView() {
        super.updateTextView();
        AdTextViewThemeUtils.setTitleTextColor(mTitle,mTemplate.mIsClicked);
        AdTextViewThemeUtils.setAdTimeAndLabelTextColor(mTime, mTemplate.mIsClicked);
        AdTextViewThemeUtils.setAdTimeAndLabelTextColor(mLabel, mTemplate.mIsClicked);
    }

    @Override
    public void initVivoClickListener() {

    }

    @Override
    public void updateVivoDate(VivoAdTemplate adTemplate) {
        // Only the argument is checked for null and validity; every value below is read from
        // mTemplate.
        if (adTemplate == null || !adTemplate.isValid()) {
            return;
        }

        int ratioWidth = mTemplate.getRatioWidth();
        int ratioHeight = mTemplate.getRatioHeight();
        // One dimension-based radius rounds all four corners, and the template's width and height
        // ratio sets the image shape.
        float radius = getContext().getResources().getDimensionPixelOffset(R.dimen.image_round_corner_radius_six);
        mImageView.setRadius(radius, radius, radius, radius);
        mImageView.setAspectRatio(ratioWidth, ratioHeight);
        mTitle.setText(mTemplate.getTitle());
        // The label starts as the string resource and is replaced by the template's ad label when
        // that is non-empty.
        mLabel.setText(getContext().getString(R.string.news_adv_lable));

        if (!TextUtils.isEmpty(mTemplate.getAdLabel())) {
            mLabel.setText(mTemplate.getAdLabel());
        }
        // A label image replaces the text label: with getAdLabelImage non-empty the flag becomes
        // false, mLabel is hidden and mBusinessTag shows the image; with it empty the tag is
        // hidden and the text label shown.
        boolean needHideShowTag = true;
        if (!TextUtils.isEmpty(mTemplate.getAdLabelImage())) {
            needHideShowTag = false;
            mLabel.setVisibility(GONE);
            if(mBusinessTag!=null){
                mBusinessTag.setVisibility(VISIBLE);
                // Glide loads only when AppContextProxy reports the context as available;
                // otherwise the tag is visible but receives no new image.
                if (AppContextProxy.isAvailable(getContext())) {
                    Glide.with(getContext()).load(mTemplate.getAdLabelImage()).into(mBusinessTag);
                }
            }
        } else {
            if(mBusinessTag!=null){
                mBusinessTag.setVisibility(GONE);
            }
        }
        mLabel.setVisibility(needHideShowTag ? VISIBLE : GONE);
        TextViewUtils.replaceTitleFont(mTitle);
    }

}
