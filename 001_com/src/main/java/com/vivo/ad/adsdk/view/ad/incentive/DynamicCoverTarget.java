/*
 * A Glide target that crops the loaded bitmap to the dynamic card's cover shape and shows it in
 * the view's cover image.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class DynamicCoverTarget extends SimpleTarget {
    public final AdIncentiveDynamicView dynamicView;

    public DynamicCoverTarget(AdIncentiveDynamicView adIncentiveDynamicView) {
        this.dynamicView = adIncentiveDynamicView;
    }

    @Override // com.bumptech.glide.request.target.Target
    public void onResourceReady(Object obj, GlideAnimation glideAnimation) {
        Bitmap bitmap = (Bitmap) obj;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Crop from the top-left corner to a 329:127 aspect ratio
        if (width * 127 > height * 329) {
            width = (height * 329) / 127;
        } else {
            height = (width * 127) / 329;
        }
        Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
        this.dynamicView.cover.setImageBitmap(createBitmap);
    }
}
