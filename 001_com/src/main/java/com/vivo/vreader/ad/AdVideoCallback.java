/*
 * Receives video events from the ad SDK. Reported events are ignored, and a network change only
 * updates the shared NovelUtils.cachedFlag.
 */
package com.vivo.vreader.ad;

import com.vivo.ad.adsdk.video.ReportListener;
import com.vivo.vreader.common.utils.NovelUtils;

public class AdVideoCallback implements ReportListener {
    @Override
    public void onReport(String event, String adId, String positionId, String token, String url, String extra, int status) {
    }

    @Override
    public void onNetworkChanged(boolean enabled) {
        // Only the latest network state is kept, in NovelUtils.cachedFlag.
        NovelUtils.cachedFlag = enabled;
    }
}
