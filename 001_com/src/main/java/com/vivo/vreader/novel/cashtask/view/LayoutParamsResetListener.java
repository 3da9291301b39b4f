/*
 * When the animator ends, sets the stored params' width back to WRAP_CONTENT and applies them to
 * the owner's countView. After a width animation, the count view then sizes to its content again.
 */
package com.vivo.vreader.novel.cashtask.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.ViewGroup;

public class LayoutParamsResetListener extends AnimatorListenerAdapter {

    public final ConsecutiveRewardDialog owner;
    public final ViewGroup.LayoutParams params;

    public LayoutParamsResetListener(ConsecutiveRewardDialog owner, ViewGroup.LayoutParams layoutParams) {
        this.owner = owner;
        this.params = layoutParams;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        owner.countView.setLayoutParams(params);
    }
}
