/*
 * A feed ad layout for three pictures that inflates adsdk_multi_picture_ad. In initExtraViews it
 * binds three images, each with its own no-picture notice, plus the title, time and label.
 * onNetReconnect checks each image separately and reloads only the ones whose tag holds a String
 * URL. This means one failed image can be loaded again without touching the images that already
 * loaded.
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
 * @description 多图广告
 */
public class AdMultiPictureView extends VivoAdBaseLayout {

    /**
     * The first of three images, filled in by initExtraViews. Each image is paired with the
     * no-picture notice that has the same number.
     */
    public AspectRatioImageView image1;
    public AspectRatioImageView image2;
    public AspectRatioImageView image3;
    public FeedsTitleView titleView4;
    public TextView timeView;
    public TextView labelView3;
    public ImageView noPictureNotice1;
    public ImageView noPictureNotice2;
    public ImageView noPictureNotice3;

    public AdMultiPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.adsdk_multi_picture_ad;
    }

    @Override
    public void onNetReconnect() {
        // Each of the three checks stands alone, and an image with no String tag is skipped. The
        // three calls pass different counts: 5, 0 and 10.
        if (image1 != null && image1.getTag() instanceof String) {
            loadImageWithRetry(image1, (String) image1.getTag(), 5);
        }

        if (image2 != null && image2.getTag() instanceof String) {
            loadImageWithRetry(image2, (String) image2.getTag(), 0);
        }
        if (image3 != null && image3.getTag() instanceof String) {
            loadImageWithRetry(image3, (String) image3.getTag(), 10);
        }
    }

    @Override
    public void initExtraViews() {

        // The three image ids and the three notice ids are numbered 1 to 3 to match each other. A
        // missing id leaves its field null, and onNetReconnect then skips that image.
        image1 = findViewById(AdsdkResourceIds.adsdk_pic_img_1);
        image2 = findViewById(AdsdkResourceIds.adsdk_pic_img_2);
        image3 = findViewById(AdsdkResourceIds.adsdk_pic_img_3);
        titleView4 = findViewById(AdsdkResourceIds.adsdk_pic_title);
        timeView = findViewById(AdsdkResourceIds.adsdk_info_time);
        labelView3 = findViewById(AdsdkResourceIds.adsdk_info_label);
        // Each image has its own notice, so the notices can be set per picture rather than for the
        // whole ad.
        noPictureNotice1 = findViewById(AdsdkResourceIds.adsdk_adv_img_no_picture_notice_1);
        noPictureNotice2 = findViewById(AdsdkResourceIds.adsdk_adv_img_no_picture_notice_2);
        noPictureNotice3 = findViewById(AdsdkResourceIds.adsdk_adv_img_no_picture_notice_3);
    }

    @Override
    public void onFillAdExtra() {
        throw null;
    }

}
