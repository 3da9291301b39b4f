/*
 * Shows or re-animates the download presenter's dynamic card, and does nothing when there is no
 * card. A running barrage is stopped first. If the card is not showing yet, it is reset, made
 * visible, and its entrance is posted to the view's queue as a DynamicViewShowTask. Otherwise
 * animateCard runs at once with the info and barrage views.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import android.view.View;
import com.vivo.ad.adsdk.model.IncentiveAdTemplate;
import com.vivo.ad.adsdk.view.ad.incentive.AdIncentiveBarrageView;
import com.vivo.ad.adsdk.view.ad.incentive.AdIncentiveDynamicView;
import com.vivo.ad.adsdk.view.ad.incentive.AdIncentiveInfoView;
import com.vivo.ad.adsdk.view.ad.incentive.DynamicViewShowTask;

public final class ViewRefreshTask implements Runnable {
    public final IncentiveAdDownloadPresenter2 owner;

    public ViewRefreshTask(IncentiveAdDownloadPresenter2 owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public final void run() {
        IncentiveAdDownloadPresenter2 owner = this.owner;
        AdIncentiveDynamicView adIncentiveDynamicView = owner.dynamicView;
        if (adIncentiveDynamicView != null) {
            AdIncentiveInfoView adIncentiveInfoView = owner.infoView;
            AdIncentiveBarrageView adIncentiveBarrageView = owner.barrageView;
            IncentiveAdTemplate incentiveAdTemplate = owner.adObject;
            if (adIncentiveBarrageView != null && adIncentiveBarrageView.running) {
                adIncentiveBarrageView.stopBarrage();
            }
            if (!adIncentiveDynamicView.isShowing) {
                // Alpha 0 and zero translation give the show task a known starting state, even if
                // an earlier animation left the card faded or moved.
                adIncentiveDynamicView.setAlpha(0.0f);
                adIncentiveDynamicView.setTranslationY(0.0f);
                adIncentiveDynamicView.setTranslationX(0.0f);
                adIncentiveDynamicView.setVisibility(View.VISIBLE);
                adIncentiveDynamicView.post(new DynamicViewShowTask(adIncentiveDynamicView, adIncentiveInfoView, adIncentiveBarrageView, incentiveAdTemplate));
                return;
            }
            adIncentiveDynamicView.animateCard(adIncentiveInfoView, adIncentiveBarrageView, true);
        }
    }
}
