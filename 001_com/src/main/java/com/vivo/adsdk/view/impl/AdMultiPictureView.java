/*
 * Renders a feed advertisement as a title above three images plus a time and label line.
 * initVivoAdView binds the three images, their no-picture notices and the text views from the
 * layout named by layoutId. updateVivoDate sets the title and label only when the template carries
 * at least three images. updateImageView rounds the images, then either loads the first three URLs
 * or resets them and, in no-image mode, shows the notices. handlerNetAvailable reloads each image
 * from the string in its tag, and updateTextView colours the text by the template's clicked state.
 */
package com.vivo.adsdk.view.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.model.AdTemplateBase;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.theme.AdTextViewThemeUtils;
import com.vivo.adsdk.theme.AdThemeManger;
import com.vivo.adsdk.utils.NetworkUtilities;
import com.vivo.adsdk.utils.TextViewUtils;
import com.vivo.adsdk.view.AspectRatioImageView;
import com.vivo.adsdk.view.FeedsTitleView;
import com.vivo.adsdk.view.RoundedCornerDrawable;
import com.vivo.adsdk.vivo.view.VivoAdBaseLayout;
import com.vivo.browser.sdk.ad.R;

import java.util.ArrayList;
import java.util.List;

public class AdMultiPictureView extends VivoAdBaseLayout {

    public static final String TAG = "AdMultiPictureView";

    public AspectRatioImageView mImg1;
    public AspectRatioImageView mImg2;
    public AspectRatioImageView mImg3;
    public FeedsTitleView mTitle;
    public TextView mTime;
    public TextView mLabel;
    public ImageView mImg1NoPic;
    public ImageView mImg2NoPic;
    public ImageView mImg3NoPic;

    public AdMultiPictureView(@NonNull Context context) {
        super(context);
    }

    public AdMultiPictureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdMultiPictureView(@NonNull Context context, AdTemplateBase adTemplate) {
        super(context, adTemplate);
    }

    @Override
    public void handlerNetAvailable() {
        // Each image is reloaded on its own, so a missing or non-String tag on one does not stop
        // the others; each trailing integer matches the one passed for the same image in
        // updateImageView.
        if (mImg1 != null && mImg1.getTag() instanceof String) {
            loadImage(mImg1,(String) mImg1.getTag(),5);
        }

        if (mImg2 != null && mImg2.getTag() instanceof String) {
            loadImage(mImg2,(String) mImg2.getTag(),0);
        }

        if (mImg3 != null && mImg3.getTag() instanceof String) {
            loadImage(mImg3,(String) mImg3.getTag(),10);
        }
    }

    @Override
    public void initVivoAdView() {
        mImg1 = (AspectRatioImageView) findViewById(R.id.adsdk_pic_img_1);
        mImg2 = (AspectRatioImageView) findViewById(R.id.adsdk_pic_img_2);
        mImg3 = (AspectRatioImageView) findViewById(R.id.adsdk_pic_img_3);
        mTitle = (FeedsTitleView) findViewById(R.id.adsdk_pic_title);
        mTime =
                (TextView) findViewById(R.id.adsdk_info_time);
        mLabel =
                (TextView) findViewById(R.id.adsdk_info_label);
        mImg1NoPic=findViewById(R.id.adsdk_adv_img_no_picture_notice_1);
        mImg2NoPic=findViewById(R.id.adsdk_adv_img_no_picture_notice_2);
        mImg3NoPic=findViewById(R.id.adsdk_adv_img_no_picture_notice_3);

    }

    @Override
    public int layoutId() {
        return R.layout.adsdk_multi_picture_ad;
    }

    @Override
    public void onImageModeChange(String adThemeId) {
        super.onImageModeChange(adThemeId);
        updateTheme();
    }

    @Override
    public void onThemeChange(AdThemeManger.ThemeStyle style) {
        super.onThemeChange(style);
        updateTheme();
    }

    @Override
    public void reset() {
        // All three images return to the default rounded colour drawable, each null-checked
        // separately.
        if(mImg1 != null) {
            mImg1.setImageDrawable(RoundedCornerDrawable.getDefaultRoundColorDrawable());
        }
        if(mImg2!=null){
            mImg2.setImageDrawable(RoundedCornerDrawable.getDefaultRoundColorDrawable());
        }
        if(mImg3!=null){
            mImg3.setImageDrawable(RoundedCornerDrawable.getDefaultRoundColorDrawable());
        }
    }

    @Override
    public void updateImageView() {
        // All three images must be bound, otherwise nothing runs, including the base
        // updateImageView and both font steps.
        if(mImg1 == null || mImg2 == null || mImg3 == null){
            return;
        }
        super.updateImageView();
        float radius = getContext().getResources().getDimensionPixelOffset(R.dimen.image_round_corner_radius_six);
        // The radius goes to different argument slots per image: the first gets it in slots one
        // and four, the middle none, the third in slots two and three.
        mImg1.setRadius(radius,0,0,radius);
        mImg2.setRadius(0,0,0,0);
        mImg3.setRadius(0,radius,radius,0);
        // Same rule as the single-image views: normal image mode, or Wi‑Fi image mode while Wi‑Fi
        // is connected.
        if (AdThemeManger.getInstance().isNormalImageMode() || (AdThemeManger.getInstance().isWifiImageMode() && NetworkUtilities.isWifiConnected(AdSdk.getContext()))) {
            // Images load only when there are at least three URLs; the first three are used. With
            // fewer the views keep their content, yet the notices below are still hidden.
            if (mTemplate.getImg().length >= 3) {
                String imgUrl1 = mTemplate.getImg()[0];
                loadImage(mImg1,imgUrl1,3,5);
                String imgUrl2=mTemplate.getImg()[1];
                loadImage(mImg2,imgUrl2,3,0);
                String imgUrl3 =mTemplate.getImg()[2];
                loadImage(mImg3,imgUrl3,3,10);
            }
            mImg1NoPic.setVisibility(GONE);
            mImg2NoPic.setVisibility(GONE);
            mImg3NoPic.setVisibility(GONE);
        } else {
            // When isNoImageMode is false here, the notices keep their previous visibility while
            // the images are still reset.
            if (AdThemeManger.getInstance().isNoImageMode()) {
                mImg1NoPic.setVisibility(VISIBLE);
                mImg2NoPic.setVisibility(VISIBLE);
                mImg3NoPic.setVisibility(VISIBLE);
            }
            if (mImg1 != null) {
                mImg1.setImageDrawable(RoundedCornerDrawable.getDefaultRoundColorDrawable());
            }
            if(mImg2!=null){
                mImg2.setImageDrawable(RoundedCornerDrawable.getDefaultRoundColorDrawable());
            }
            if(mImg3!=null){
                mImg3.setImageDrawable(RoundedCornerDrawable.getDefaultRoundColorDrawable());
            }
        }
        // Unlike AdLargePictureView, the title font is also replaced here, on every path that
        // reaches this point.
        List<TextView> textViews = new ArrayList<>();
        textViews.add(mTime);
        textViews.add(mLabel);
        if(mDownloadCount!=null){
            textViews.add(mDownloadCount);
        }
        TextViewUtils.getInstance().replaceFont(textViews);
        TextViewUtils.replaceTitleFont(mTitle);
    }

    @Override
    public void updateTextView() {
        super.updateTextView();
        // Colours follow the template's clicked state, so mTemplate must be non-null.
        AdTextViewThemeUtils.setAdTimeAndLabelTextColor(mTime, mTemplate.mIsClicked);
        AdTextViewThemeUtils.setAdTimeAndLabelTextColor(mLabel, mTemplate.mIsClicked);
        AdTextViewThemeUtils.setTitleTextColor(mTitle,mTemplate.mIsClicked);
    }

    @Override
    public void initVivoClickListener() {

    }

    @Override
    public void updateVivoDate(VivoAdTemplate adTemplate) {
        // Matches the three-URL rule in updateImageView; the check reads the argument, but the
        // texts come from mTemplate.
        if (adTemplate == null || adTemplate.getImg().length < 3) {
            return;
        }
        mTitle.setText(mTemplate.getTitle());
        mLabel.setText(getContext().getString(R.string.news_adv_lable));

        if (!TextUtils.isEmpty(mTemplate.getAdLabel())) {
            mLabel.setText(mTemplate.getAdLabel());
        }
        // The text label is always shown, since this layout binds no business-tag view.
        mLabel.setVisibility(VISIBLE);
    }

    @Override
    public boolean isDownloadExtraAllRound() {
        return true;
    }
}
