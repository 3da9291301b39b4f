/*
 * A Glide listener for the bottom ad's cover background. For each loaded image it decides whether
 * Glide puts the drawable on its target or the listener places a bitmap on adCoverBgView itself.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vivo.vreader.common.glide.ImageReport.ImageReportManager;

public class BitmapLoadListener implements RequestListener<String, GlideDrawable> {
    public final ReaderBottomAdPresenter presenter;

    public BitmapLoadListener(ReaderBottomAdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean onException(Exception e, String s, Target<GlideDrawable> target, boolean b) {
        // Returning false lets Glide run its normal failure handling on the target.
        return false;
    }

    @Override
    public boolean onResourceReady(
            GlideDrawable glideDrawable,
            String s,
            Target<GlideDrawable> target,
            boolean b,
            boolean b1) {
        // Only a GlideBitmapDrawable yields a bitmap here; other drawables are treated as empty.
        final Bitmap originalBitmap = glideDrawable instanceof GlideBitmapDrawable
                ? ((GlideBitmapDrawable) glideDrawable).getBitmap() : null;
        // Returning true tells Glide the resource is handled, so Glide leaves the target
        // untouched, and an empty or non-bitmap drawable shows nothing. Video ads hide the
        // background and return false, so Glide sets the image.
        if (originalBitmap != null && originalBitmap.getWidth() > 0 && originalBitmap.getHeight() > 0) {
            if (presenter.isVideoAd) {
                presenter.adCoverBgView.setVisibility(View.GONE);
                return false;
            }
            // 缓存原始图片
            ImageReportManager.getInstance().cacheBitmap(originalBitmap);
            Bitmap croppedBitmap = ImageReportManager.getInstance().cachedBitmap;
            ImageReportManager.getInstance().cachedBitmap = null;

            presenter.adCoverBgView.setImageBitmap(croppedBitmap);
        }
        return true;
    }
}
