/*
 * Reads SIM carrier details from the TelephonyManager of the app context held by NetContextHolder,
 * and hands ad monitor links to StrictUploader. Both getters turn a missing context, a missing
 * service, a null answer or a runtime exception into "", so callers never get null.
 */
package com.vivo.vreader.weex.dataanalytics.cpd;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.dataanalytics.strictuploader.StrictUploader;
import com.vivo.vreader.common.net.NetContextHolder;

/**
 * The mobile carrier of the SIM (operator code, e.g. "46000", and name; "" when unknown) and the
 * reporting of ad monitor links, each sent once through StrictUploader, which retries failures.
 */
public class CarrierInfo {

    /**
     * Null when NetContextHolder has no app context yet. The getters treat that like an unknown
     * carrier.
     */
    private static TelephonyManager telephony() {
        Context context = NetContextHolder.getInstance().appContext;
        if (context == null) {
            return null;
        }
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getCarrier() {
        try {
            TelephonyManager tm = telephony();
            String operator = tm == null ? null : tm.getSimOperator();
            return operator == null ? "" : operator;
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getCarrierName() {
        try {
            TelephonyManager tm = telephony();
            String name = tm == null ? null : tm.getSimOperatorName();
            return name == null ? "" : name;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * A null array is ignored, and null or empty entries are skipped. A link that appears twice is
     * uploaded twice. versionName only appears in the log line.
     */
    public static void reportUrls(String[] urls, String versionName) {
        if (urls == null) {
            return;
        }
        for (String url : urls) {
            if (!TextUtils.isEmpty(url)) {
                VivoLog.d("CarrierInfo", "report " + url + (TextUtils.isEmpty(versionName) ? "" : " v" + versionName));
                StrictUploader.getInstance().upload(url);
            }
        }
    }

    /**
     * Passes straight to reportUrls with the same rules.
     */
    public static void reportMonitorUrls(String[] urls, String versionName) {
        reportUrls(urls, versionName);
    }
}
