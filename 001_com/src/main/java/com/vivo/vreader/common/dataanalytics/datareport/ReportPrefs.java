/*
 * Lazily opens the pref_data_report_sp store on first use and keeps it in a static field; the
 * AnalyticsHolder context must be available by then.
 */
package com.vivo.vreader.common.dataanalytics.datareport;

import com.vivo.vreader.common.sp.SpFactory;
import com.vivo.vreader.common.sp.SpStore;

/**
 * 上报参数本地存储
 */
public class ReportPrefs {

    public static SpStore sSharedPrefs = null;

    public static SpStore getSharedPrefs() {
        if (sSharedPrefs == null) {
            sSharedPrefs = SpFactory.openSp(AnalyticsHolder.getContext(), "pref_data_report_sp", 1);
        }
        return sSharedPrefs;
    }

}
