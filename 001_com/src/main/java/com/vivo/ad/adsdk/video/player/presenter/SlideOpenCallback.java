/*
 * Opens the incentive ad's sliding panel, limited to one opening per 500 ms measured from the
 * presenter's adStartTime.
 */
package com.vivo.ad.adsdk.video.player.presenter;

import com.vivo.ad.adsdk.model.IncentiveAdTemplate.AdPlayerHost;
import com.vivo.ad.adsdk.view.ad.incentive.AdIncentiveSlidingView;
import com.vivo.ad.adsdk.view.ad.incentive.ShowTask;

public class SlideOpenCallback implements AdPlayerHost {

    public final IncentiveAdDownloadPresenter2 presenter;

    public SlideOpenCallback(IncentiveAdDownloadPresenter2 incentiveAdDownloadPresenter2) {
        this.presenter = incentiveAdDownloadPresenter2;
    }
    /**
     * tryOpenSlide:(尝试打开拉动态层，返回true代表打开成功，false代表打开失败)
     */
    public boolean tryOpenSlide(boolean z) {
        long currentTimeMillis = System.currentTimeMillis();
        // For example, with adStartTime at 1000, a call at 1300 returns false; a call at 1600
        // opens the panel and moves adStartTime to 1600.
        if (currentTimeMillis - this.presenter.adStartTime >= 500) {
            this.presenter.initSlidingView();
            AdIncentiveSlidingView slidingView = this.presenter.slidingView;
            if (slidingView != null) {
                // The timestamp moves only on success; if initSlidingView leaves no view, the call
                // returns false and the next call may try again at once.
                this.presenter.adStartTime = currentTimeMillis;
                // The show is posted to the view's queue rather than run now, so the method
                // returns before the panel is displayed.
                slidingView.post(new ShowTask(slidingView, z));
                return true;
            }
        }
        return false;
    }
}
