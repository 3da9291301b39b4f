/*
 * Plays the remove-like Lottie animation on the holder's like icon and tags the view FALSE for the
 * unliked state it shows.
 */
package com.vivo.vreader.skit.tab.recommend.viewholder;

public final class LikeRemoveAnimation implements Runnable {
    public final SkitRecommendViewHolder holder;

    @Override
    public final void run() {
        holder.lottieLike.setAnimation("skit_remove_like.json");
        holder.lottieLike.playAnimation();
        holder.lottieLike.setTag(Boolean.FALSE);
    }

    public LikeRemoveAnimation(SkitRecommendViewHolder holder) {
        this.holder = holder;
    }
}
