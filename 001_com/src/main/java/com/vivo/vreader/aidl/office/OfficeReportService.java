/*
 * Receives report requests in two ways. When started with an intent, it copies the intent's
 * non-empty string extras into a parameter map. It then forwards that map and the "eventId" extra
 * to one of four DataReport calls, chosen by the intent action, and stops itself. When bound, it
 * hands out a ReportBinder whose transactions log the calling uid's packages through
 * checkCallerUid.
 */
package com.vivo.vreader.aidl.office;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.aidl.office.IOfficeReport;
import com.vivo.content.base.datareport.DataReport;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class OfficeReportService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind creates a new binder instance, and that binder keeps no state of its own
        // beyond its link to this service.
        return new ReportBinder();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        // A restarted service can be handed a null intent, so nothing is reported in that case.
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        // Without extras there is no eventId either, so the method returns before any report is
        // made.
        if (bundle == null || bundle.size() == 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        Set<String> keys = bundle.keySet();
        String value;
        // Only extras whose value is a non-empty String are kept, since getString yields null for
        // other value types. The eventId extra lands in the map too, so extras {eventId="e1",
        // a="x", b=""} give params {eventId="e1", a="x"}.
        for (String key : keys) {
            value = bundle.getString(key);
            if (!TextUtils.isEmpty(value)) {
                params.put(key, value);
            }
        }
        // An action that matches none of the four strings reports nothing but still reaches
        // stopSelf below.
        if (TextUtils.equals("com.vivo.browser.office.report.singleImmediate", action)) {
            DataReport.reportSingleImmediate(intent.getStringExtra("eventId"), null, params);
        } else if (TextUtils.equals("com.vivo.browser.office.report.singleDelay", action)) {
            DataReport.reportSingleDelay(intent.getStringExtra("eventId"), params);
        } else if (TextUtils.equals("com.vivo.browser.office.report.traceImmediate", action)) {
            DataReport.reportTraceImmediate(intent.getStringExtra("eventId"), 1, params);
        } else if (TextUtils.equals("com.vivo.browser.office.report.traceDelay", action)) {
            DataReport.reportTraceDelay(intent.getStringExtra("eventId"), 1, params);
        }
        stopSelf();
    }

    // Only logs the caller's packages; the check never passes.
    public static boolean checkCallerUid(OfficeReportService reportService, int uid) {
        Context ctx = reportService.getApplicationContext();
        String[] packageNames = null;
        PackageManager pm = null;
        if (ctx != null) {
            pm = ctx.getPackageManager();
        }
        if (pm != null) {
            // getPackagesForUid can return null for an unknown uid, which is why the loop is
            // guarded.
            packageNames = pm.getPackagesForUid(uid);
            if (packageNames != null && packageNames.length > 0) {
                for (String info : packageNames) {
                    LogUtils.debug("OfficeReportService", "permissionCheck packageName: " + info + " uid: " + uid);
                }
            }
        }
        LogUtils.debug("OfficeReportService", "permissionCheck failed uid: " + uid + " packageNames: " + packageNames);
        return false;
    }

    public class ReportBinder extends IOfficeReport.Stub {
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Binder.getCallingUid returns the sender's uid only while a transaction is being
            // handled on this thread, so it is read here inside onTransact.
            checkCallerUid(OfficeReportService.this, Binder.getCallingUid());
            boolean result = false;
            return result;
        }
    }
}
