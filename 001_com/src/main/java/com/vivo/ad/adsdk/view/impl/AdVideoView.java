/*
 * Lays out a feed video ad on top of VivoAdBaseLayout. getLayoutId names the layout, and
 * initExtraViews caches the title, cover image, play icon, labels, overlay views and the video
 * play container. getVideoPlayContainer hands that container to callers, so it returns null until
 * initExtraViews has run. On network reconnect the cover image is reloaded from the string kept in
 * its tag.
 */
package com.vivo.ad.adsdk.view.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.LayoutIds;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.view.AspectRatioImageView;
import com.vivo.ad.adsdk.view.FeedsTitleView;
import com.vivo.ad.adsdk.view.RoundRelativeLayout;
import com.vivo.ad.adsdk.vivo.view.VivoAdBaseLayout;

public class AdVideoView extends VivoAdBaseLayout {

    public FeedsTitleView titleView3;
    public AspectRatioImageView coverImage;
    public ImageView playIcon;
    public TextView labelText;
    public TextView timeText;

    public ViewGroup videoPlayContainer;

    /**
     * These overlays are looked up from the layout, but nothing else in this class touches them.
     */
    public View itemCover;
    public View nightCover;

    /**
     * Both constructors only delegate to VivoAdBaseLayout; child lookup happens in initExtraViews.
     */
    public AdVideoView(Context context,AttributeSet attributeSet){
        super(context,attributeSet);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.adsdk_view_holder_video_ad;
    }

    /**
     * Only a String tag starts the reload, and the value 3 is passed unchanged to
     * loadImageWithRetry; a null tag or one of another type leaves the cover as it is.
     */
    @Override
    public void onNetReconnect() {
        if (this.coverImage != null && this.coverImage.getTag() instanceof String) {
            loadImageWithRetry(this.coverImage, (String) this.coverImage.getTag(), 3);
        }
    }

    @Override
    public void initExtraViews() {

        titleView3 = (FeedsTitleView) findViewById(AdsdkResourceIds.adsdk_adv_title);
        videoPlayContainer = (ViewGroup) findViewById(AdsdkResourceIds.adsdk_video_player_view);
        timeText = (TextView) findViewById(AdsdkResourceIds.adsdk_info_time);

        labelText = (TextView) findViewById(AdsdkResourceIds.adsdk_info_label);

        RoundRelativeLayout roundCorner = (RoundRelativeLayout) findViewById(AdsdkResourceIds.adsdk_video_ad_rl);
        nightCover = findViewById(AdsdkResourceIds.adsdk_video_night_cover);
        itemCover = findViewById(AdsdkResourceIds.adsdk_video_item_cover);
        coverImage = (AspectRatioImageView) findViewById(AdsdkResourceIds.adsdk_video_img_cover);

        playIcon = (ImageView) findViewById(AdsdkResourceIds.adsdk_video_play);

        TextView duration = (TextView) findViewById(AdsdkResourceIds.adsdk_video_duration_1);
    }

    @Override
    public ViewGroup getVideoPlayContainer() {
        return videoPlayContainer;
    }


    @Override
    public void handleDownloadClick() {
        throw null;
    }

    /**
     * Runs the base attach logic first and then only logs; onDetachedFromWindow does the same on
     * detach.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AdLog.log("AdVideoView","onAttachedToWindow =");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AdLog.log("AdVideoView","onDetachedFromWindow =");
    }

    public AdVideoView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }
}
