/*
 * Glide target for a card's title image. When the image arrives it replaces the title text, and
 * when loading fails the card falls back to showing its cardTitle as text. It writes straight into
 * the holder and detail it was built with.
 */
package com.vivo.vreader.novel.ui.module.search.view.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.vivo.vreader.novel.ui.module.search.model.NovelSearchCardDetail;

public class CardImageTarget extends SimpleTarget<GlideDrawable> {

    public final SearchCardAdapter.CardViewHolder holder;
    public final NovelSearchCardDetail detail;

    public CardImageTarget(SearchCardAdapter adapter, SearchCardAdapter.CardViewHolder holder,
                           NovelSearchCardDetail detail) {
        this.holder = holder;
        this.detail = detail;
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        super.onLoadFailed(e, errorDrawable);
        // On failure the text view shows the title and the image view is hidden, matching the
        // branch SearchCardAdapter takes when a card has no dayImage.
        holder.titleText.setText(detail.cardTitle);
        holder.titleText.setVisibility(View.VISIBLE);
        holder.titleImage.setVisibility(View.GONE);
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation glideAnimation) {
        GlideDrawable imageDrawable = resource;
        // A null resource changes nothing, so the holder keeps whichever of text or image it
        // showed before.
        if (imageDrawable != null) {
            holder.titleText.setVisibility(View.GONE);
            holder.titleImage.setVisibility(View.VISIBLE);
            holder.titleImage.setImageDrawable(imageDrawable);
        }
    }
}
