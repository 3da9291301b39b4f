/*
 * A large-picture feed ad layout that inflates adsdk_view_holder_large_picture_ad. In
 * initExtraViews it binds the title, cover image, time, label and no-picture notice.
 * AdGeminiLargePictureView extends this class and calls this initExtraViews first, then adds its
 * own buttons. The cover image's tag connects loading to onNetReconnect: when the tag holds a
 * String, the image is requested again once the network returns.
 */
package com.vivo.ad.adsdk.view.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.LayoutIds;
import com.vivo.ad.adsdk.view.AspectRatioImageView;
import com.vivo.ad.adsdk.view.FeedsTitleView;
import com.vivo.ad.adsdk.vivo.view.VivoAdBaseLayout;

/**
 * @description 大图
 */
public class AdLargePictureView extends VivoAdBaseLayout {

    public FeedsTitleView titleView2;
    /**
     * Bound in initExtraViews and null before it runs. onNetReconnect checks for null.
     */
    public AspectRatioImageView coverImage;
    public TextView timeView;
    public TextView labelView2;
    public ImageView noPictureNotice;

    public AdLargePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdLargePictureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.adsdk_view_holder_large_picture_ad;
    }

    @Override
    public int getImageCornerType() {
        // Returns corner type 15, the same value AdSinglePictureView and AdDropDownView return.
        // AdVideoChannelVideoView returns 0 instead.
        return 15;
    }

    @Override
    public void onNetReconnect() {
        // Only a String tag starts a reload. That String is the URL passed on, with a count of 3.
        if (coverImage != null && coverImage.getTag() instanceof String) {
            loadImageWithRetry(coverImage, (String) coverImage.getTag(), 3);
        }
    }

    @Override
    public void initExtraViews() {
        // Every view here is looked up in the layout this class inflates, and any id missing from
        // that layout leaves its field null.
        titleView2 = findViewById(AdsdkResourceIds.adsdk_adv_title);
        coverImage = findViewById(AdsdkResourceIds.adsdk_adv_img);
        timeView = findViewById(AdsdkResourceIds.adsdk_info_time);
        labelView2 = findViewById(AdsdkResourceIds.adsdk_info_label);
        ImageView flagImageView = findViewById(AdsdkResourceIds.adsdk_business_tag);
        noPictureNotice = findViewById(AdsdkResourceIds.adsdk_adv_img_no_picture_notice);

    }

    @Override
    public void onFillAdExtra() {
        throw null;
    }

}
