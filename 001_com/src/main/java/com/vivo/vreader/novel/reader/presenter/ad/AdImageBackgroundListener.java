/*
 * Glide request listener that turns a loaded ad image into the new-style background. The bitmap is
 * run through the shared ImageReportManager, the processed result is taken from that singleton and
 * shown in advImageBg. Load failures are left to Glide's default handling.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vivo.vreader.common.glide.ImageReport.ImageReportManager;

public class AdImageBackgroundListener
        implements RequestListener {

    public final ReaderAdNewStylePresenter presenter;

    public AdImageBackgroundListener(ReaderAdNewStylePresenter p) {
        presenter = p;
    }

    @Override
    public boolean onException(Exception e, Object model,
            Target target, boolean isFirstResource) {
        // Returning false lets Glide apply its usual error handling to the target.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model,
            Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        // Only a GlideBitmapDrawable yields a bitmap here; other drawables are treated as empty.
        Bitmap adImageBitmap = resource instanceof GlideBitmapDrawable
                ? ((GlideBitmapDrawable) resource).getBitmap() : null;
        // Old-style presenters, and bitmaps that are missing or have zero width or height, skip
        // the background but still return true below.
        if (presenter.isNewStyle && adImageBitmap != null
                && adImageBitmap.getWidth() > 0 && adImageBitmap.getHeight() > 0) {
            // 处理后的图片作为背景，取出后清空
            ImageReportManager.getInstance().processBitmap(adImageBitmap);
            Bitmap bitmap = ImageReportManager.getInstance().resultBitmap;
            ImageReportManager.getInstance().resultBitmap = null;
            presenter.advImageBg.setImageBitmap(bitmap);
            presenter.advImageBg.setVisibility(View.VISIBLE);
        }
        // Returning true tells Glide the resource was handled here, so Glide does not set it on
        // the target itself.
        return true;
    }
}
