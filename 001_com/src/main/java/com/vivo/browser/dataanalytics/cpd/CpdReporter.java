package com.vivo.browser.dataanalytics.cpd;

import android.text.TextUtils;

import com.vivo.android.base.log.LogUtils;
import com.vivo.vreader.common.dataanalytics.strictuploader.StrictUploader;

/** Reports the monitor links of a clicked paid (CPD) search result. */
public class CpdReporter {
    public static final String TAG = "CpdReporter";

    /** Hits every non-empty monitor url once; log is only written to the log. */
    public static void reportMonitorClick(String[] monitorUrls, String log) {
        LogUtils.d(TAG, "reportMonitorClick " + log);
        if (monitorUrls == null) {
            return;
        }
        for (String url : monitorUrls) {
            if (!TextUtils.isEmpty(url)) {
                StrictUploader.getInstance().upload(url);
            }
        }
    }
}
