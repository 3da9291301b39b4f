/*
 * Glide target for a row's book cover: loaded drawables go to the owning NovelDownloadBookView's
 * coverView, which setData also passes in as the base target view.
 */
package com.vivo.vreader.novel.download.activity.view;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.ImageViewTarget;

public class BookCoverTarget extends ImageViewTarget<GlideDrawable> {

    public final NovelDownloadBookView bookView;

    public BookCoverTarget(NovelDownloadBookView bookViewContainer, ImageView view) {
        super(view);
        this.bookView = bookViewContainer;
    }

    @Override
    protected void setResource(GlideDrawable resource) {
        // A null resource leaves the current cover in place.
        if (resource != null) {
            bookView.coverView.setImageDrawable(resource);
        }
    }

    @Override
    public void setDrawable(Drawable drawable) {
        // The base class sets its own view first, then the row's cover view gets the same
        // drawable, even when it is null.
        super.setDrawable(drawable);
        bookView.coverView.setImageDrawable(drawable);
    }

}
