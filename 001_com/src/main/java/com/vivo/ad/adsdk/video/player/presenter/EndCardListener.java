/*
 * End-card listener that turns a click into a report-and-jump through the presenter.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import android.view.View;

import com.vivo.ad.adsdk.view.ad.incentive.AdIncentiveEndCard;

public class EndCardListener implements AdIncentiveEndCard.EndingCardListener {
    public final IncentiveAdDownloadPresenter2 presenter;

    public EndCardListener(IncentiveAdDownloadPresenter2 presenter) {
        this.presenter = presenter;
    }

    /**
     * Every click, whatever view or string it receives, calls reportClickAndJump with 0 and "11".
     */
    public void onClick(View view, String str) {
        this.presenter.reportClickAndJump(0, "11");
    }
}
