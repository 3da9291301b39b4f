/*
 * Callback for exit ad requests. On success it keeps ads whose file flag is 1, 2, 3 or 5 in
 * ExitAdManager's static cache. On both success and error it then asks the manager to serve the
 * callback from that cache.
 */
package com.vivo.vreader.novel.reader.ad;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.novel.ad.AdItem;
import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.reader.ad.model.AdListener;

import java.util.List;

public class ExitAdLoadListener implements AdListener {
    public final ExitAdManager exitManager;
    public final ExitAdManager.ExitAdCallback callback;

    public ExitAdLoadListener(ExitAdManager adManager, ExitAdManager.ExitAdCallback callback) {
        this.exitManager = adManager;
        this.callback = callback;
    }

    @Override
    public void onError() {
        String str = "onAdLoadFail";
        VivoLog.debug("NOVEL_ExitAdManager", str);
        exitManager.fetchCachedAd(callback);
    }

    @Override
    public void onAdsLoaded(List<AdItem> adObjects, int groupId) {
        VivoLog.debug("NOVEL_ExitAdManager", "onAdListLoaded");
        boolean addAd;
        // Items without an ad object are skipped.
        for (AdItem adItem : adObjects) {
            if (adItem.adObject == null) {
                continue;
            }
            AdObject ad = adItem.adObject;
            addAd = true;
            // Ads with flags other than 1, 2, 3 and 5 are logged and not cached, and the rest of
            // the batch is still processed.
            switch (ad.getFileFlag()) {
                case 1:
                case 2:
                case 3:
                case 5:
                    VivoLog.debug("NOVEL_ReaderAdUtils", " isExitAdSupportAdType true");
                    break;
                default:
                    VivoLog.info("NOVEL_ReaderAdUtils", " isExitAdSupportAdType false");
                    addAd = false;
            }

            if (addAd) {
                VivoLog.debug("NOVEL_ExitAdManager", "add ad");
                ExitAdManager.adCache.add(adItem.adObject);
            }
        }
        // Called once after the whole batch, even when no ad was added.
        exitManager.fetchCachedAd(callback);
    }
}
