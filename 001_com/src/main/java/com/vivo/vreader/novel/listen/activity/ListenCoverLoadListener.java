/*
 * Glide listener for the listening page's book cover. On a usable bitmap it has ImageReportManager
 * generate a background image, then puts that image into the activity's bookCoverBg view.
 */
package com.vivo.vreader.novel.listen.activity;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.vivo.vreader.common.glide.ImageReport.ImageReportManager;

public class ListenCoverLoadListener implements RequestListener {
    public final NovelListenActivity activity;

    public ListenCoverLoadListener(NovelListenActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onException(Exception e, Object o, Target target,
                               boolean b) {
        // Returning false leaves failure handling to Glide's normal path.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        GlideBitmapDrawable drawable = (GlideBitmapDrawable) resource;
        Bitmap bitmap = drawable.getBitmap();
        // A null or zero-sized bitmap is skipped, but the method still returns true, so Glide does
        // not hand that resource to its target either.
        if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            ImageReportManager.getInstance().generateBackground(bitmap);
            // The generated image is read from the manager's shared field, and the field is then
            // cleared so a later load cannot pick up this one.
            Bitmap coverBackground = ImageReportManager.getInstance().backgroundBitmap;
            ImageReportManager.getInstance().backgroundBitmap = null;
            activity.bookCoverBg.setImageBitmap(coverBackground);
        }
        return true; // 代表自己接管资源
    }
}
