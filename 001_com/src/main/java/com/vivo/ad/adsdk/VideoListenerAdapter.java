/*
 * Implements ReportListener with empty bodies: report events and network changes are accepted and
 * discarded, and the manager passed in is not kept.
 */
package com.vivo.ad.adsdk;

import com.vivo.ad.adsdk.video.ReportListener;

public class VideoListenerAdapter implements ReportListener{
    public VideoListenerAdapter(AdEnvironment.AdManagerHolder.AdSdkManager adManager) {
    }

    @Override
    public void onReport(String eventType, String adid, String channel, String reportType, String reportUrl, String replacedReportUrl, int landingType) {
    }

    @Override
    public void onNetworkChanged(boolean isConnect) {
    }
}
