/*
 * Plays the remove-favorite Lottie animation on the holder's favor view and tags that view FALSE
 * to record the cleared favorite state.
 */
package com.vivo.vreader.skit.viewholder;

public final class RemoveFavorRunnable implements Runnable {
    public final SkitViewHolder holder;

    public RemoveFavorRunnable(SkitViewHolder skitViewHolder) {
        this.holder = skitViewHolder;
    }

    @Override
    public final void run() {
        SkitViewHolder skitViewHolder = this.holder;
        skitViewHolder.favorLottie.setAnimation("skit_remove_favor.json");
        skitViewHolder.favorLottie.playAnimation();
        skitViewHolder.favorLottie.setTag(Boolean.FALSE);
    }
}
