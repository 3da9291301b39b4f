/*
 * Animation listener for showing the top controls. At the start, it makes the top operation layout
 * and the current chapter's title block visible, so they animate in. At the end, it rebinds every
 * adapter item with a refreshImmersive payload.
 */
package com.vivo.vreader.skit;

import android.view.View;
import android.view.animation.Animation;

import com.vivo.vreader.skit.data.SkitPayloads;
import com.vivo.vreader.skit.viewholder.SkitViewHolder;
import com.vivo.vreader.skit.widget.AnimationListenerDefaults;

public class SkitShowAnimationListener implements AnimationListenerDefaults {

    public final SkitActivity activity;

    public SkitShowAnimationListener(SkitActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.topOperationLayout.setVisibility(View.VISIBLE);
        if (activity.currentHolder instanceof SkitViewHolder) {
            ((SkitViewHolder) activity.currentHolder).titleDescLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SkitPayloads payloads = new SkitPayloads();
        payloads.refreshImmersive = true;
        activity.adapter.notifyItemRangeChanged(0, activity.adapter.getItemCount(), payloads);
    }
}
