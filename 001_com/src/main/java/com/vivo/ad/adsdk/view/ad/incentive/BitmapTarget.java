/*
 * Glide image target that places each loaded bitmap into the sliding view's title avatar once the
 * image is ready.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class BitmapTarget extends SimpleTarget<Bitmap> {

    public final AdIncentiveSlidingView slidingView;

    public BitmapTarget(AdIncentiveSlidingView slidingView) {
        this.slidingView = slidingView;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        // The avatar view may be absent, and in that case the bitmap is dropped instead of being
        // set on a null view.
        if (slidingView.titleAvatar != null) {
            slidingView.titleAvatar.setImageBitmap(bitmap);
        }
    }
}
