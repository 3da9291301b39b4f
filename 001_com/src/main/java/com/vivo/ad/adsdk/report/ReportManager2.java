package com.vivo.ad.adsdk.report;

public class ReportManager2 {
    public static volatile ReportManager2 instance;

    /**
     * Declares no methods.
     */
    public interface ReportCallback {
    }
}
