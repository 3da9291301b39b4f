/*
 * Runnable that shows a bottom ad and schedules the next request. It takes the ad queue for the
 * current bookId from HuoshanAdManager and drains stale entries until a fresh one turns up. It
 * then passes that ad, or null, to the presenter and asks for another request after the configured
 * interval.
 */
package com.vivo.vreader.skit.huoshan.bottom;

import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.skit.huoshan.bean.SkitInitConfig;
import com.vivo.vreader.skit.huoshan.common.HuoshanAdManager;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class BottomAdFetchTask implements Runnable {
    public final BottomAdCallback adHost;
    public final SkitInitConfig initConfig;

    @Override // java.lang.Runnable
    public final void run() {
        BottomAdCallback adHost = this.adHost;
        SkitInitConfig initConfig = this.initConfig;
        int presentationType = adHost.presenter.presentationType;
        HuoshanAdManager adManager = HuoshanAdManager.getInstance();
        ConcurrentLinkedQueue<AdObject> queue = adManager.botAdQueues.get(adManager.bookId);
        AdObject bottomAd;
        if (queue != null) {
            // drop cached ads whose timestamp is an hour or more away from now
            for (bottomAd = queue.poll(); bottomAd != null
                    && Math.abs(bottomAd.adTimestamp - System.currentTimeMillis()) >= 3600000L; bottomAd = queue.poll()) {
            }
        } else {
            bottomAd = null;
        }
        // A null ad is passed through as well, so the presenter clears the slot when no fresh ad
        // exists.
        adHost.presenter.showAd(bottomAd);
        // The request runs again even when no ad was shown. With the default interval of 30, the
        // delay is 30 × 1000 = 30000 ms.
        adHost.presenter.requestAdDelayed(initConfig.bottomAdConfigVO.timeInterval * 1000L);
    }

    public BottomAdFetchTask(BottomAdCallback adHost, SkitInitConfig initConfig) {
        this.adHost = adHost;
        this.initConfig = initConfig;
    }
}
