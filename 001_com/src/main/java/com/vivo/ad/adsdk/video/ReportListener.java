/*
 * Callback for report events with seven fields and for connectivity changes.
 */
package com.vivo.ad.adsdk.video;

public interface ReportListener {
    void onReport(String event, String source, String id, String url, String title, String extra, int type);

    void onNetworkChanged(boolean connected);
}
