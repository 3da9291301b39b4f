/*
 * Glide target for a book cover: a loaded bitmap is handed, with rounded corners, to the owner's
 * coverView, while a failed load is only logged.
 */
package com.vivo.vreader.novel.vote;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vivo.ad.adsdk.view.RoundedBitmapDrawable;
import com.vivo.android.base.log.VivoLog;

public class CoverTarget extends SimpleTarget {
    public final BookVoteDialog owner;

    public CoverTarget(BookVoteDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        VivoLog.debug("NOVEL_NovelBookVoteDialog", "initCover onLoadFailed");
    }

    @Override
    public void onResourceReady(Object resource, GlideAnimation glideAnimation) {
        Bitmap bitmap = (Bitmap) resource;
        // Nothing happens when the bitmap is missing or recycled, or when the owner has no
        // coverView. Otherwise the background is cleared and RoundedBitmapDrawable.create gets the
        // view, the bitmap and a radius of 15.
        if (bitmap != null && !bitmap.isRecycled() && owner.coverView != null) {
            owner.coverView.setBackground(null);
            RoundedBitmapDrawable.create(owner.coverView.getContext(), owner.coverView, bitmap, 15);
            owner.coverView.setTag(null);
        }
    }
}
