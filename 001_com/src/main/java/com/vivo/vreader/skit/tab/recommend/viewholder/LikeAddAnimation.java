/*
 * Plays the add-like Lottie animation on the holder's like icon and tags the view TRUE for the
 * liked state it shows.
 */
package com.vivo.vreader.skit.tab.recommend.viewholder;

public final class LikeAddAnimation implements Runnable {
    public final SkitRecommendViewHolder holder;

    @Override
    public final void run() {
        holder.lottieLike.setAnimation("skit_add_like.json");
        holder.lottieLike.playAnimation();
        holder.lottieLike.setTag(Boolean.TRUE);
    }

    public LikeAddAnimation(SkitRecommendViewHolder holder) {
        this.holder = holder;
    }
}
