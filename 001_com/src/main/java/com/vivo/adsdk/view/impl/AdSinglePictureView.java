/*
 * Renders a feed advertisement as a title, one image and a time and label line. initVivoAdView
 * binds the views from the layout named by layoutId. updateVivoDate sets the title spacing, the
 * title text and the label. updateImageView loads the first template image or, when images are
 * off, resets it to the default drawable and may show a no-picture notice. handlerNetAvailable
 * reloads the image from the string kept in its tag, and updateTextView colours the text by the
 * template's clicked state.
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
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.utils.NetworkUtilities;
import com.vivo.adsdk.utils.TextViewUtils;
import com.vivo.adsdk.view.AspectRatioImageView;
import com.vivo.adsdk.view.FeedsTitleView;
import com.vivo.adsdk.view.RoundedCornerDrawable;
import com.vivo.adsdk.vivo.view.VivoAdBaseLayout;
import com.vivo.browser.sdk.ad.R;

import java.util.ArrayList;
import java.util.List;

public class AdSinglePictureView extends VivoAdBaseLayout {

    public String TAG = "AdSinglePictureView";
    public TextView mTime;
    public TextView mLabel;
    public AspectRatioImageView mImageView;
    public FeedsTitleView mTitle;
    public ImageView mImgNoPic;

    public AdSinglePictureView(@NonNull Context context) {
        super(context);
    }

    public AdSinglePictureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSinglePictureView(@NonNull Context context, AdTemplateBase adTemplate) {
        super(context, adTemplate);
    }

    @Override
    public void handlerNetAvailable() {
        // A String tag is passed back to loadImage; any other tag leaves the image untouched.
        if (mImageView != null && mImageView.getTag() instanceof String) {
            loadImage(mImageView, (String) mImageView.getTag());
        }
    }

    @Override
    public void initVivoAdView() {
        mTitle = (FeedsTitleView) findViewById(R.id.adsdk_std_text_title);
        mTime = findViewById(R.id.adsdk_info_time);
        mLabel = findViewById(R.id.adsdk_info_label);
        mImageView = (AspectRatioImageView) findViewById(R.id.adsdk_std_img);
        mImgNoPic = findViewById(R.id.adsdk_adv_img_no_picture_notice);
    }

    @Override
    public int layoutId() {
        return R.layout.adsdk_one_picture_ad;
    }

    @Override
    public void onImageModeChange(String adThemeId) {
        super.onImageModeChange(adThemeId);
        LogUtils.e(TAG,"imageMode");
        updateTheme();
    }

    @Override
    public void onThemeChange(AdThemeManger.ThemeStyle style) {
        super.onThemeChange(style);
        LogUtils.e(TAG,"onThemeChange");
        updateTheme();
    }

    @Override
    public void reset() {
        // Restores the default rounded colour drawable so no earlier picture stays visible.
        if(mImageView != null) {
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
        // Without a bound image view the whole update, including the base call and the font steps,
        // is skipped.
        if(mImageView == null){
            return;
        }
        super.updateImageView();
        LogUtils.e(TAG,"updateImageView");
        // Images load in normal image mode, or in Wi‑Fi image mode while Wi‑Fi is connected.
        if (AdThemeManger.getInstance().isNormalImageMode() || (AdThemeManger.getInstance().isWifiImageMode() && NetworkUtilities.isWifiConnected(AdSdk.getContext()))) {
            // With no template or no URLs nothing loads, yet unlike AdLargePictureView the method
            // still hides the notice and replaces the fonts.
            if (mTemplate != null && mTemplate.getImg() != null && mTemplate.getImg().length > 0) {
                String imgUrl = mTemplate.getImg()[0];
                loadImage(mImageView,imgUrl,3);
            }
            mImgNoPic.setVisibility(GONE);
        } else {
            // The notice appears only in no-image mode; otherwise its visibility is left as it
            // was, though the image is still reset.
            if (AdThemeManger.getInstance().isNoImageMode()) {
                mImgNoPic.setVisibility(VISIBLE);
            }
            if (mImageView != null) {
                mImageView.setImageDrawable(RoundedCornerDrawable.getDefaultRoundColorDrawable());
            }
        }
        // Title and small-text fonts are replaced on every path that reaches here; the download
        // count is added only when present.
        TextViewUtils.replaceTitleFont(mTitle);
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
        AdTextViewThemeUtils.setAdTimeAndLabelTextColor(mTime, mTemplate.mIsClicked);
        AdTextViewThemeUtils.setAdTimeAndLabelTextColor(mLabel, mTemplate.mIsClicked);
        AdTextViewThemeUtils.setTitleTextColor(mTitle,mTemplate.mIsClicked);
    }

    @Override
    public void initVivoClickListener() {

    }

    @Override
    public void updateVivoDate(VivoAdTemplate adTemplate) {
        // Only null is rejected; the texts themselves come from mTemplate.
        if (adTemplate == null)
            return;
        // setLineSpacing adds 7 pixels to each line with a multiplier of 1.0, so title lines sit
        // at normal height plus 7 px.
        mTitle.setLineSpacing(7.0f, 1.0f);
        mTitle.setText(mTemplate.getTitle());
        // The label defaults to the string resource and takes the template's ad label when that is
        // non-empty.
        mLabel.setText(getContext().getString(R.string.news_adv_lable));

        if (!TextUtils.isEmpty(mTemplate.getAdLabel())) {
            mLabel.setText(mTemplate.getAdLabel());
        }

        mLabel.setVisibility(VISIBLE);
    }

    @Override
    public boolean isDownloadExtraAllRound() {
        return true;
    }
}
