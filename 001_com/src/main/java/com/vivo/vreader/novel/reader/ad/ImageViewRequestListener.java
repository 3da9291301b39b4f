/*
 * Glide request listener that shows a loaded ad image only when a real bitmap arrived. A bitmap
 * drawable with positive width and height is passed to the image report manager. The manager's
 * pending bitmap is then taken and cleared, placed into the image view, and the view is made
 * visible.
 */
package com.vivo.vreader.novel.reader.ad;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vivo.vreader.common.glide.ImageReport.ImageReportManager;

public class ImageViewRequestListener implements RequestListener {
    public final ImageView imageView;

    public ImageViewRequestListener(ExitAdManager exitAdManager, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        // Returning false on failure lets Glide go on with its normal error handling for the
        // target.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFirstResource, boolean isFromMemoryCache) {
        // Only a GlideBitmapDrawable yields a bitmap here; other drawables are treated as empty.
        Bitmap bitmap = resource instanceof GlideBitmapDrawable
                ? ((GlideBitmapDrawable) resource).getBitmap() : null;
        boolean reportImageSize = bitmap != null && (bitmap.getWidth() > 0 && bitmap.getHeight() > 0);
        if (reportImageSize) {
            ImageReportManager.getInstance().reportBitmap(bitmap);
            Bitmap bmp = ImageReportManager.getInstance().pendingBitmap;
            ImageReportManager.getInstance().pendingBitmap = null;
            imageView.setImageBitmap(bmp);
            imageView.setVisibility(View.VISIBLE);
        }
        // Returning true tells Glide the resource was handled, so the target is not updated by
        // Glide, even when no bitmap was shown.
        return true;
    }
}
