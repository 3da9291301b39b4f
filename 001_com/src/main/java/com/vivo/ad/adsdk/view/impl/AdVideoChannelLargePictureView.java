/*
 * A large-picture ad layout for the video channel that inflates
 * adsdk_large_picture_ad_video_channel, binding only a title and a cover image. It loads images
 * with its own Glide-based loadImageWithRetry. A successful load clears the image's tag. A final
 * failure writes the URL into the tag, and onNetReconnect then reads that URL and starts the load
 * again. On attach, it applies the video title colour and, when a download layout is present, the
 * video bottom background colour.
 */
package com.vivo.ad.adsdk.view.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vivo.ad.adsdk.AdsdkResourceIds;
import com.vivo.ad.adsdk.LayoutIds;
import com.vivo.ad.adsdk.theme.AdThemeColors;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.ad.adsdk.view.AspectRatioImageView;
import com.vivo.ad.adsdk.vivo.view.VivoAdBaseLayout;

/**
 * @description 视频频道大图
 */
public class AdVideoChannelLargePictureView extends VivoAdBaseLayout {

    public AspectRatioImageView coverImage;
    public TextView titleView6;

    public AdVideoChannelLargePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.adsdk_large_picture_ad_video_channel;
    }

    @Override
    public void onAttachedHook() {
        super.onAttachedHook();
        // Runs after the parent's hook, so this colouring takes precedence over anything the
        // parent sets on these views.
        AdLog.b(AdVideoChannelLargePictureView.class.getSimpleName(), "updateTheme");
        AdThemeColors.applyVideoTitleColor(titleView6);
        // downloadLayout is not assigned in this class and may be null; when it is null, the
        // colour step is skipped.
        if (null != downloadLayout) {
            downloadLayout.setBackgroundColor(getResources()
                    .getColor(AdThemeColors.getVideoBottomBg()));
        }
    }

    @Override
    public void initExtraViews() {
        titleView6 = findViewById(AdsdkResourceIds.adsdk_adv_title);
        coverImage = findViewById(AdsdkResourceIds.adsdk_adv_img);

    }

    @Override
    public void onFillAdExtra() {
        throw null;
    }

    @Override
    public void onNetReconnect() {
        // The tag holds a String only after loadImageWithRetry has used up its attempts, so this
        // starts a new round of 3 attempts with that URL.
        if (coverImage != null && coverImage.getTag() instanceof String) {
            loadImageWithRetry(coverImage, (String) coverImage.getTag(), 3);
        }
    }

    @Override
    public void loadImageWithRetry(final ImageView imageView, final String url, final int repeatCount) {
        // Each retry comes back through this method, so a context that stops being alive between
        // attempts ends the retries with no change to the tag.
        if (!AdSdkUtils.isContextAlive(getContext())) {
            return;
        }

        // Glide decodes the URL into a Bitmap and delivers the result or the failure to the
        // SimpleTarget callbacks below.
        Glide.with(getContext()).load(url).asBitmap().into(new SimpleTarget() {
            @Override
            public void onResourceReady(Object resource, GlideAnimation animation) {
                Bitmap bitmap = (Bitmap) resource;
                // A bitmap that is null or recycled is ignored. The view then keeps its current
                // background, image and tag.
                if (bitmap != null && !bitmap.isRecycled() && imageView != null) {
                    // The background is cleared before the bitmap is set. Clearing the tag means a
                    // later onNetReconnect will not load this image again.
                    imageView.setBackground(null);
                    imageView.setImageDrawable(new BitmapDrawable(bitmap));
                    imageView.setTag(null);
                }

            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                AdLog.b(AdVideoChannelLargePictureView.class.getSimpleName(), "onLoadFailed e=" + e + ",repeat=" + repeatCount);
                // A new attempt is made only while repeatCount - 1 is still above 0. For example,
                // with a count of 3, the failures give 3→2, then 2→1, and at 1 the test 0 > 0
                // fails. That makes at most 3 attempts, and the URL is stored in the tag after the
                // last one fails.
                if (repeatCount - 1 > 0 && imageView != null && !TextUtils.isEmpty(url)) {
                    AdVideoChannelLargePictureView.this.loadImageWithRetry(imageView, url, repeatCount - 1);
                } else {
                    // Storing the URL here is what lets onNetReconnect find this image and load it
                    // again later.
                    imageView.setTag(url);
                }

            }
        });

    }

}
