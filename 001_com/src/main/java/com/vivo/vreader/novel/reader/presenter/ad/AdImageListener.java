/*
 * Glide callback that shows the presenter's ad image once its picture loads and hides it when
 * loading fails.
 */
package com.vivo.vreader.novel.reader.presenter.ad;

import android.view.View;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class AdImageListener implements RequestListener {
    public final CpdAdPresenter holder;

    public AdImageListener(CpdAdPresenter holder) {
        this.holder = holder;
    }

    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        holder.adImageView.setVisibility(View.GONE);
        // Returning false lets Glide carry on with its normal failure handling.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        holder.adImageView.setVisibility(View.VISIBLE);
        // Returning true tells Glide this listener has handled the resource, so Glide skips
        // placing it on the target itself.
        return true;
    }
}
