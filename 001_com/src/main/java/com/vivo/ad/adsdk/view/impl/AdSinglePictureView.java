/*
 * A feed ad layout for a single picture that inflates adsdk_one_picture_ad. In initExtraViews it
 * binds the title, time, label, cover image and no-picture notice. When the network comes back,
 * the cover is loaded again only if its tag holds a String URL. For the corner type it returns 15,
 * the same value the large-picture layout uses.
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
 * @description 单图广告
 */
public class AdSinglePictureView extends VivoAdBaseLayout {

    public FeedsTitleView titleView5;
    /**
     * Set in initExtraViews. Before that, it is null and onNetReconnect does nothing.
     */
    public AspectRatioImageView coverImage;
    public TextView timeView;
    public TextView labelView4;
    public ImageView noPictureNotice;
    public String logTag2 = AdSinglePictureView.class.getSimpleName();

    public AdSinglePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public int getLayoutId() {
        return LayoutIds.adsdk_one_picture_ad;
    }

    @Override
    public void onNetReconnect() {
        // The String tag is passed on as the URL with a count of 3. A null tag, or one that is not
        // a String, skips the reload.
        if (coverImage != null && coverImage.getTag() instanceof String) {
            loadImageWithRetry(coverImage, (String) coverImage.getTag(), 3);
        }
    }

    @Override
    public void initExtraViews() {

        // The title and cover use the std ids, while the time and label use the shared info ids
        // that the other feed layouts also use.
        titleView5 = findViewById(AdsdkResourceIds.adsdk_std_text_title);
        timeView = findViewById(AdsdkResourceIds.adsdk_info_time);
        labelView4 = findViewById(AdsdkResourceIds.adsdk_info_label);
        coverImage = findViewById(AdsdkResourceIds.adsdk_std_img);
        noPictureNotice = findViewById(AdsdkResourceIds.adsdk_adv_img_no_picture_notice);
    }

    @Override
    public void onFillAdExtra() {
        throw null;
    }

    @Override
    public int getImageCornerType() {
        return 15;
    }

}
