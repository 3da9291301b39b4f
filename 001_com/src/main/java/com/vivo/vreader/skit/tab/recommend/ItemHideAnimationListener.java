/*
 * Runs when a hide animation ends: it hides the current item's title and description, then asks
 * every item to refresh its immersive state.
 */
package com.vivo.vreader.skit.tab.recommend;

import android.view.View;
import android.view.animation.Animation;

import com.vivo.vreader.skit.data.SkitPayloads;
import com.vivo.vreader.skit.tab.recommend.viewholder.SkitRecommendViewHolder;
import com.vivo.vreader.skit.widget.AnimationListenerDefaults;

public class ItemHideAnimationListener implements AnimationListenerDefaults {
    public final SkitRecommendFragment fragment;

    public ItemHideAnimationListener(SkitRecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // INVISIBLE keeps the layout's space, so the item does not reflow; holders of other types
        // are skipped.
        if (fragment.currentViewHolder instanceof SkitRecommendViewHolder) {
            ((SkitRecommendViewHolder) fragment.currentViewHolder).skitTitleDescLayout.setVisibility
                    (View.INVISIBLE);
        }
        SkitPayloads payloads = new SkitPayloads();
        payloads.refreshImmersive = true;
        // A payload with notifyItemRangeChanged lets the adapter do a partial bind instead of a
        // full rebind. The range from 0 to getItemCount() covers all items, not only the visible
        // one.
        fragment.adapter.notifyItemRangeChanged(0, fragment.adapter.getItemCount(), payloads);
    }
}
