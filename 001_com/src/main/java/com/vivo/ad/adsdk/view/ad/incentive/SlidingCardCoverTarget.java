/*
 * A Glide target that shows the loaded bitmap, without cropping, in the sliding card's avatar
 * image.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.graphics.Bitmap;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class SlidingCardCoverTarget extends SimpleTarget {
    public final AdIncentiveSlidingCard card;

    public SlidingCardCoverTarget(AdIncentiveSlidingCard adIncentiveSlidingCard) {
        this.card = adIncentiveSlidingCard;
    }

    @Override // com.bumptech.glide.request.target.Target
    public void onResourceReady(Object obj, GlideAnimation glideAnimation) {
        // The resource must be a Bitmap, so the Glide request has to decode to a bitmap.
        Bitmap bitmap2 = (Bitmap) obj;
        AppCompatImageView appCompatImageView = this.card.avatar;
        // If the card has no avatar view, the loaded bitmap is dropped.
        if (appCompatImageView != null) {
            appCompatImageView.setImageBitmap(bitmap2);
        }
    }
}
