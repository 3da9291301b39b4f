/*
 * Glide callback made by the player controller's bindData when the item has no cached cover.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.video.player.model.VideoData;

import java.lang.ref.WeakReference;

/**
 * Glide target that caches the loaded cover on the item and shows it on the presenter's cover view
 * while that item is still bound.
 */
public class CoverLoadTarget extends SimpleTarget {
    public final BasePlayerControllerPresenter presenter;
    public final VideoData item;

    public CoverLoadTarget(BasePlayerControllerPresenter basePlayerControllerPresenter, VideoData videoData) {
        this.presenter = basePlayerControllerPresenter;
        this.item = videoData;
    }

    @Override
    public void onResourceReady(Object obj, GlideAnimation glideAnimation) {
        Bitmap bitmap = (Bitmap) obj;
        AdLog.info("BasePlayerControllerView", "initCover onResourceReady");
        // A null or recycled bitmap is ignored, so neither the cache nor the view changes.
        if (bitmap != null && !bitmap.isRecycled()) {
            VideoData videoData = this.item;
            // The item's weak cache is filled only when it is empty or its bitmap has been
            // collected, so an existing live cover is kept.
            if (videoData.coverBitmap == null || videoData.coverBitmap.get() == null) {
                videoData.coverBitmap = new WeakReference<>(bitmap);
            }
            // The identity check skips the view when the presenter was rebound to another item
            // while the load was running, so a late result never shows the wrong cover.
            if (presenter.model == videoData && presenter.coverView != null) {
                presenter.coverView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onLoadFailed(Exception exc, Drawable drawable) {
        super.onLoadFailed(exc, drawable);
        AdLog.info("BasePlayerControllerView", "initCover onLoadFailed");
    }
}
