/*
 * On each frame of the reveal animation, slides the title and description up, fades the
 * recommendation row in, and raises a showing favorite bubble popup by the same distance.
 */
package com.vivo.vreader.skit.viewholder;

import android.animation.ValueAnimator;
import android.widget.PopupWindow;

import com.vivo.vreader.R;
import com.vivo.vreader.skit.common.SkitFavorBubblePopup;

import java.util.Objects;

public final class PopupAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final SkitViewHolder holder;

    public PopupAnimatorUpdateListener(SkitViewHolder skitViewHolder) {
        this.holder = skitViewHolder;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        SkitViewHolder skitViewHolder = this.holder;
        Objects.requireNonNull(skitViewHolder);
        float animatedFraction = valueAnimator.getAnimatedFraction();
        int recommendHeight = skitViewHolder.itemView.getResources().getDimensionPixelOffset(R.dimen.skit_bottom_novel_recommend_height);
        // With a 120 px recommendation height and fraction 0.25, the title sits at 90 px, the row
        // alpha is 0.25 and a showing popup moves to lastY - 30.
        skitViewHolder.titleDescLayout.setTranslationY(recommendHeight * (1.0f - animatedFraction));
        skitViewHolder.recommendLayout.setAlpha(animatedFraction);
        PopupWindow popupWindow = skitViewHolder.commonHelper;
        if (popupWindow != null && popupWindow.isShowing()) {
            SkitFavorBubblePopup skitFavorBubblePopup = skitViewHolder.commonHelper;
            int popupY = skitFavorBubblePopup.lastY - (int) (recommendHeight * animatedFraction);
            // Passing -1 for width and height keeps the popup's current size.
            skitFavorBubblePopup.update(skitFavorBubblePopup.lastX, popupY, -1, -1);
        }
    }
}
