/*
 * Plays the add-favorite Lottie animation on the holder's favor view and tags that view TRUE to
 * record the favorited state.
 */
package com.vivo.vreader.skit.viewholder;

public final class AddFavorRunnable implements Runnable {
    public final SkitViewHolder holder;

    public AddFavorRunnable(SkitViewHolder skitViewHolder) {
        this.holder = skitViewHolder;
    }

    @Override
    public final void run() {
        SkitViewHolder skitViewHolder = this.holder;
        skitViewHolder.favorLottie.setAnimation("skit_add_favor.json");
        skitViewHolder.favorLottie.playAnimation();
        skitViewHolder.favorLottie.setTag(Boolean.TRUE);
    }
}
