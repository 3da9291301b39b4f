/*
 * Runnable that keeps one AdReportBaseLayout and, whenever it runs, takes that layout out of
 * ReportManager.getInstance().reportLayouts.
 */
package com.vivo.ad.adsdk.view;

import com.vivo.ad.adsdk.report.ReportManager;

/**
 * 从上报管理器中移除该Layout。
 */
public final class ReportLayoutRemover implements Runnable {

    public final AdReportBaseLayout layout;

    public ReportLayoutRemover(AdReportBaseLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void run() {
        ReportManager.getInstance().reportLayouts.remove(layout);
    }


}
