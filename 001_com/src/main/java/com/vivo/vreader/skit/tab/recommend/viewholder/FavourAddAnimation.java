/*
 * Plays the add-favourite Lottie animation on the holder's favourite icon and tags the view TRUE
 * to record the favourited state it shows.
 */
package com.vivo.vreader.skit.tab.recommend.viewholder;

public final class FavourAddAnimation implements Runnable {
    public final SkitRecommendViewHolder holder;

    @Override
    public final void run() {
        holder.lottieFavor.setAnimation("skit_add_favor.json");
        holder.lottieFavor.playAnimation();
        holder.lottieFavor.setTag(Boolean.TRUE);
    }

    public FavourAddAnimation(SkitRecommendViewHolder holder) {
        this.holder = holder;
    }
}
