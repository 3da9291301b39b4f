package com.vivo.ad.adsdk.report;

import com.vivo.ad.adsdk.view.AdReportBaseLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportManager {
    public static volatile ReportManager instance;

    /** The ad layouts that report through this manager; one leaves when destroyed or detached. */
    public final List<AdReportBaseLayout> reportLayouts = new CopyOnWriteArrayList<>();

    public static ReportManager getInstance() {
        if (instance == null) {
            synchronized (ReportManager.class) {
                if (instance == null) {
                    instance = new ReportManager();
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
