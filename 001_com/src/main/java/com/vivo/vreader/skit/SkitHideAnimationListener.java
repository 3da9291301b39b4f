/*
 * Animation listener for hiding the top controls. When the animation ends, it removes the top
 * operation layout and makes the current chapter's title block invisible while keeping its space.
 * It then asks the adapter to rebind every item with a refreshImmersive payload.
 */
package com.vivo.vreader.skit;

import android.view.View;
import android.view.animation.Animation;

import com.vivo.vreader.skit.data.SkitPayloads;
import com.vivo.vreader.skit.viewholder.SkitViewHolder;
import com.vivo.vreader.skit.widget.AnimationListenerDefaults;

public class SkitHideAnimationListener implements AnimationListenerDefaults {

    public final SkitActivity activity;

    public SkitHideAnimationListener(SkitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.topOperationLayout.setVisibility(View.GONE);
        if (activity.currentHolder instanceof SkitViewHolder) {
            ((SkitViewHolder) activity.currentHolder).titleDescLayout.setVisibility(View.INVISIBLE);
        }
        SkitPayloads payloads = new SkitPayloads();
        payloads.refreshImmersive = true;
        activity.adapter.notifyItemRangeChanged(0, activity.adapter.getItemCount(), payloads);
    }
}
