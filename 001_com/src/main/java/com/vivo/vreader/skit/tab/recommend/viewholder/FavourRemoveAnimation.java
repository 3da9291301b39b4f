/*
 * Plays the remove-favourite Lottie animation on the holder's favourite icon and tags the view
 * FALSE to record the unfavourited state it shows.
 */
package com.vivo.vreader.skit.tab.recommend.viewholder;

public final class FavourRemoveAnimation implements Runnable {
    public final SkitRecommendViewHolder holder;

    @Override
    public final void run() {
        holder.lottieFavor.setAnimation("skit_remove_favor.json");
        holder.lottieFavor.playAnimation();
        holder.lottieFavor.setTag(Boolean.FALSE);
    }

    public FavourRemoveAnimation(SkitRecommendViewHolder holder) {
        this.holder = holder;
    }
}
