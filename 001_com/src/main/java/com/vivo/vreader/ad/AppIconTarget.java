/*
 * Glide target that puts a loaded bitmap into a RoundImageView supplied at construction.
 */
package com.vivo.vreader.ad;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vivo.vreader.novel.widget.RoundImageView;

public class AppIconTarget extends SimpleTarget<Bitmap> {

    public final RoundImageView iconView;

    public AppIconTarget(InstalledToastHolder adHolder, RoundImageView view) {

        this.iconView = view;
    }


    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
        Bitmap bitmap = resource;
        // A null view or a recycled bitmap is skipped, because drawing a recycled bitmap throws.
        if (iconView != null && !bitmap.isRecycled()) {
            iconView.setImageBitmap(bitmap);
        }
    }
}
