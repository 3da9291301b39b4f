/*
 * Plays the remove-like Lottie animation on the holder's like view and tags that view FALSE to
 * record the cleared like state.
 */
package com.vivo.vreader.skit.viewholder;

public final class RemoveLikeRunnable implements Runnable {
    public final SkitViewHolder holder;

    public RemoveLikeRunnable(SkitViewHolder skitViewHolder) {
        this.holder = skitViewHolder;
    }

    @Override
    public final void run() {
        SkitViewHolder skitViewHolder = this.holder;
        skitViewHolder.likeLottie.setAnimation("skit_remove_like.json");
        skitViewHolder.likeLottie.playAnimation();
        skitViewHolder.likeLottie.setTag(Boolean.FALSE);
    }
}
