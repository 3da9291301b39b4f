/*
 * A Glide target that crops the loaded bitmap to the end card's cover shape and shows it in the
 * end card's cover image.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class EndCardCoverTarget extends SimpleTarget {
    public final AdIncentiveEndCard endCard;

    public EndCardCoverTarget(AdIncentiveEndCard adIncentiveEndCard) {
        this.endCard = adIncentiveEndCard;
    }

    @Override // com.bumptech.glide.request.target.Target
    public void onResourceReady(Object obj, GlideAnimation glideAnimation) {
        Bitmap bitmap = (Bitmap) obj;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Crop from the top-left corner to a 328:202 aspect ratio
        if (width * 202 > height * 328) {
            width = (height * 328) / 202;
        } else {
            height = (width * 202) / 328;
        }
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
        this.endCard.cover.setImageBitmap(createBitmap);
    }
}
