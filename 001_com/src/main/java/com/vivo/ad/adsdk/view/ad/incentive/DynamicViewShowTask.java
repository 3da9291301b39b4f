/*
 * A runnable that starts showing the dynamic card, at most once. The isShowing flag guards
 * re-entry: the first run sets it and any later run returns at once. The run records slide offsets
 * based on the card's current height, sets the card GONE with full alpha, and then calls
 * animateCard with the anchor view, the barrage and true.
 */
package com.vivo.ad.adsdk.view.ad.incentive;

import android.view.View;

import com.vivo.ad.adsdk.model.AdButtonModel;
import com.vivo.vreader.common.utils.NovelUtils;

public final class DynamicViewShowTask implements Runnable {
    public final AdIncentiveDynamicView dynamicView;
    public final View anchorView;
    public final AdIncentiveBarrageView barrageView;
    public final AdButtonModel buttonModel;

    public DynamicViewShowTask(AdIncentiveDynamicView adIncentiveDynamicView, View view, AdIncentiveBarrageView adIncentiveBarrageView, AdButtonModel adButtonModel) {
        this.dynamicView = adIncentiveDynamicView;
        this.anchorView = view;
        this.barrageView = adIncentiveBarrageView;
        this.buttonModel = adButtonModel;
    }

    @Override // java.lang.Runnable
    public final void run() {
        AdIncentiveDynamicView adIncentiveDynamicView = this.dynamicView;
        View view = this.anchorView;
        AdIncentiveBarrageView adIncentiveBarrageView = this.barrageView;
        if (adIncentiveDynamicView.isShowing) {
            return;
        }
        // The flag is set before any work is done, so a second posted copy of this task does
        // nothing.
        adIncentiveDynamicView.isShowing = true;
        // The height is read when the task runs, so it reflects the layout completed by then. For
        // example, if 16dp converts to 48px, a 200px card gives a slideOffset of 248.
        int height = adIncentiveDynamicView.getHeight();
        adIncentiveDynamicView.slideOffset = NovelUtils.dpToPx(adIncentiveDynamicView.getContext(), 16.0f) + height;
        // slideMidOffset is 12dp expressed as a negative pixel value.
        adIncentiveDynamicView.slideMidOffset = 0 - NovelUtils.dpToPx(adIncentiveDynamicView.getContext(), 12.0f);
        adIncentiveDynamicView.setVisibility(View.GONE);
        adIncentiveDynamicView.setAlpha(1.0f);
        adIncentiveDynamicView.animateCard(view, adIncentiveBarrageView, true);
    }
}
