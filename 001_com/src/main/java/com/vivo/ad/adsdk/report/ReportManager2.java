package com.vivo.ad.adsdk.report;

import com.vivo.ad.adsdk.view.AdReportBaseLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportManager2 {
    public static volatile ReportManager2 instance;

    /** The ad layouts that report through this manager; one leaves when destroyed or detached. */
    public final List<AdReportBaseLayout> reportLayouts = new CopyOnWriteArrayList<>();

    public static ReportManager2 getInstance() {
        if (instance == null) {
            synchronized (ReportManager2.class) {
                if (instance == null) {
                    instance = new ReportManager2();
                }
            }
        }
        return instance;
    }

    /**
     * Declares no methods.
     */
    public interface ReportCallback {
    }
}
