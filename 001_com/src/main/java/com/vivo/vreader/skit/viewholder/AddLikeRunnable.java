/*
 * Plays the add-like Lottie animation on the holder's like view and tags that view TRUE to record
 * the liked state.
 */
package com.vivo.vreader.skit.viewholder;

public final class AddLikeRunnable implements Runnable {
    public final SkitViewHolder holder;

    public AddLikeRunnable(SkitViewHolder skitViewHolder) {
        this.holder = skitViewHolder;
    }

    @Override
    public final void run() {
        SkitViewHolder skitViewHolder = this.holder;
        skitViewHolder.likeLottie.setAnimation("skit_add_like.json");
        skitViewHolder.likeLottie.playAnimation();
        skitViewHolder.likeLottie.setTag(Boolean.TRUE);
    }
}
