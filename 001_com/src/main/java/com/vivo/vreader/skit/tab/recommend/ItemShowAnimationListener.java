/*
 * Mirrors the hide listener. The title and description are shown when the animation starts, so
 * they stay visible while it runs, and every item gets a refreshImmersive payload when it ends.
 */
package com.vivo.vreader.skit.tab.recommend;

import android.view.View;
import android.view.animation.Animation;

import com.vivo.vreader.skit.data.SkitPayloads;
import com.vivo.vreader.skit.tab.recommend.viewholder.SkitRecommendViewHolder;
import com.vivo.vreader.skit.widget.AnimationListenerDefaults;

public class ItemShowAnimationListener implements AnimationListenerDefaults {
    public final SkitRecommendFragment fragment;

    public ItemShowAnimationListener(SkitRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A payload-only change over all items lets each bound holder update its immersive state
        // without a full rebind.
        SkitPayloads payloads = new SkitPayloads();
        payloads.refreshImmersive = true;
        fragment.adapter.notifyItemRangeChanged(0, fragment.adapter.getItemCount(), payloads);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Only SkitRecommendViewHolder has this layout; other holders are left alone.
        if (fragment.currentViewHolder instanceof SkitRecommendViewHolder) {
            ((SkitRecommendViewHolder) fragment.currentViewHolder).skitTitleDescLayout
                    .setVisibility(View.VISIBLE);
        }
    }
}
