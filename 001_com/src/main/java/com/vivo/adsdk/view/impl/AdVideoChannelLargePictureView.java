/*
 * Renders a large-picture ad card for the video channel. initVivoAdView binds the title and the
 * aspect-ratio image. updateVivoDate fills the title, corner radius, ratio and download-area
 * padding from the template, and updateImageView decides whether to fetch the first template image
 * through Glide. A failed load is retried a set number of times; when the attempts run out, the
 * URL is stored in the image view's tag, and handlerNetAvailable later reloads from that tag. A
 * successful load clears the tag, so loadImage and handlerNetAvailable share the tag as a
 * pending-reload marker.
 */
package com.vivo.adsdk.view.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vivo.adsdk.AdSdk;
import com.vivo.adsdk.model.AdTemplateBase;
import com.vivo.adsdk.model.VivoAdTemplate;
import com.vivo.adsdk.theme.AdTextViewThemeUtils;
import com.vivo.adsdk.theme.AdThemeManger;
import com.vivo.adsdk.utils.LogUtils;
import com.vivo.adsdk.utils.NetworkUtilities;
import com.vivo.adsdk.utils.TextViewUtils;
import com.vivo.adsdk.view.AspectRatioImageView;
import com.vivo.adsdk.view.RoundedCornerDrawable;
import com.vivo.adsdk.vivo.view.VivoAdBaseLayout;
import com.vivo.browser.sdk.ad.R;
import com.vivo.browser.utils.proxy.AppContextProxy;

import java.util.ArrayList;
import java.util.List;

public class AdVideoChannelLargePictureView extends VivoAdBaseLayout {
    public final String TAG = "AdVideoChannelLargePictureView";
    public TextView mTitle;
    public AspectRatioImageView mImageView;

    public AdVideoChannelLargePictureView(@NonNull Context context, AdTemplateBase templateBase) {
        super(context, templateBase);
    }


    @Override
    public int layoutId() {
        return R.layout.adsdk_large_picture_ad_video_channel;
    }

    @Override
    public void initVivoAdView() {
        mTitle = findViewById(R.id.adsdk_adv_title);
        mImageView = findViewById(R.id.adsdk_adv_img);
    }

    @Override
    public void handlerNetAvailable() {
        // Only a String tag means an earlier load gave up; a successful load sets the tag to null,
        // so nothing is reloaded in that case.
        if(mImageView != null && mImageView.getTag() instanceof String){
            loadImage(mImageView,(String)mImageView.getTag());
        }
    }

    @Override
    public void initVivoClickListener() {
    }

    @Override
    public void updateImageView() {
        super.updateImageView();
        if (mImageView == null) {
            return;
        }
        LogUtils.e(TAG, "updateImageView");
        // Images are fetched only in normal image mode, or in Wi-Fi image mode while Wi-Fi is
        // connected; in any other mode the view gets the default rounded color drawable and no
        // network request is made.
        if (AdThemeManger.getInstance().isNormalImageMode() || (AdThemeManger.getInstance().isWifiImageMode() && NetworkUtilities.isWifiConnected(AdSdk.getContext()))) {
            if (mTemplate == null || mTemplate.getImg() == null || mTemplate.getImg().length <= 0) {
                LogUtils.d(TAG, "mTemplate.images=" + mTemplate);
                return;
            }

            String vivoImageUrl = mTemplate.getImg()[0];
            // Only the first image is used, with a retry budget of 3: a failure at repeat 3
            // retries with 2, a failure at 2 retries with 1, and a failure at 1 stops, so at most
            // three requests are made.
            loadImage(mImageView,vivoImageUrl,3);
            LogUtils.d(TAG, "mVivoAdModel.images[0]=" + mTemplate.getImg()[0]);
        }
        else {
            if(mImageView != null){
                mImageView.setImageDrawable(RoundedCornerDrawable.getDefaultRoundColorDrawable());
            }
        }
        //字体
        List<TextView> textList = new ArrayList<>();
        // Here only the download count text, when present, is passed to the font replacement.
        if (mDownloadCount != null) {
            textList.add(mDownloadCount);
        }

        TextViewUtils.getInstance().replaceFont(textList);
    }

    /**
    * originUrl : 原始url
    * repeat : 重复加载次数
    * */
    @Override
    public void loadImage(final ImageView imageView, final String originUrl, final int repeat){
        // 上下文不可用时不加载
        if (!AppContextProxy.isValidContext(getContext())) {
            return;
        }
        // asBitmap with a SimpleTarget hands the decoded bitmap to the callbacks below instead of
        // letting Glide set the view directly.
        Glide.with(getContext()).load(originUrl).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                if (bitmap != null && !bitmap.isRecycled()) {
                    if (imageView != null) {
                        // Clearing the background and the tag marks the image as loaded, so a
                        // later network-available event does not load it again.
                        imageView.setBackground(null);
                        imageView.setImageDrawable(new BitmapDrawable(bitmap));
                        imageView.setTag(null);
                    }
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                LogUtils.e(TAG, "onLoadFailed e=" + e + ",repeat=" + repeat);
                // Retries recursively with one fewer attempt while attempts remain and the URL is
                // non-empty; otherwise the URL is stored as the tag for handlerNetAvailable to
                // pick up.
                if (repeat - 1 > 0 && imageView != null && !TextUtils.isEmpty(originUrl)) {
                    AdVideoChannelLargePictureView.this.loadImage(imageView, originUrl, repeat - 1);
                } else {
                    imageView.setTag(originUrl);
                }
            }
        });
    }

    @Override
    public void updateTextView() {
        super.updateTextView();
        if (mLabel != null) {
            // The label always gets the day time-text color here, whichever theme is active.
            mLabel.setTextColor(getResources().getColor(R.color.ui_news_ad_time_text_color));
        }
    }

    @Override
    public void updateTheme() {
        super.updateTheme();
        LogUtils.e(TAG, "updateTheme");
        // The title and the download background follow the video-channel theme colors from
        // AdTextViewThemeUtils.
        AdTextViewThemeUtils.setVideoTextColor(mTitle);
        if (mLayoutDownload != null) {
            mLayoutDownload.setBackgroundColor(getResources().getColor(AdTextViewThemeUtils.getVideoChannelDownloadBg()));
        }
    }

    @Override
    public void updateVivoDate(final VivoAdTemplate templateModel) {
        if (templateModel == null || !templateModel.isValid()) {
            return;
        }
        int ratioWidth = mTemplate.getRatioWidth();
        int ratioHeight = mTemplate.getRatioHeight();
        float radius = getContext().getResources().getDimensionPixelOffset(R.dimen.image_round_corner_radius_six);
        // The six-corner radius dimension rounds only the top two corners; the bottom corners stay
        // square.
        mImageView.setRadius(radius, radius, 0, 0);
        mLayoutDownload.setVisibility(VISIBLE);

        if(!mTemplate.isNeedShowDownloadLayout()){
            mDownloadButton.setVisibility(VISIBLE);
        }

        // The image height follows the template's width-to-height ratio, read from mTemplate.
        mImageView.setAspectRatio(ratioWidth,ratioHeight);

        mTitle.setText(mTemplate.getTitle());
        TextViewUtils.replaceTitleFont(mTitle);
        // The download area is padded with the padding14, padding9, padding16 and padding9
        // dimensions for left, top, right and bottom.
        mLayoutDownload.setPadding(getResources().getDimensionPixelOffset(R.dimen.padding14), getResources().getDimensionPixelOffset(R.dimen.padding9), getResources().getDimensionPixelOffset(R.dimen.padding16), getResources().getDimensionPixelOffset(R.dimen.padding9));
    }

    @Override
    public void reset() {

    }
}
