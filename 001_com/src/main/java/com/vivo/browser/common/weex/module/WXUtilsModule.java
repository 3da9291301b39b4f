/*
 * Exposes a Weex module of native helpers that page scripts can call: showing and hiding the soft
 * keyboard, fetching a security value for a URL, checking an installed package's scheme metadata,
 * and forwarding click, URL and event reports to the reporting classes. The input-method calls run
 * on the UI thread, while the lookup and reporting calls run off it. Results reach the script only
 * through a JSCallback, and each such answer is a string under the key "value".
 */
package com.vivo.browser.common.weex.module;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.android.tools.r8.a_2;
import com.vivo.android.base.log.LogUtils;
import com.vivo.browser.common.weex.event.WeexInstanceEvent;
import com.vivo.browser.dataanalytics.cpd.CpdReporter;
import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.content.base.datareport.DataReport;
import com.vivo.content.base.sdk.security.SecurityHelper;
import com.vivo.vreader.common.dataanalytics.strictuploader.StrictUploader;
import com.vivo.browser.weex.helper.BundleHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.weex.annotation.JSMethod;
import org.apache.weex.bridge.JSCallback;
import org.apache.weex.common.WXModule;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class WXUtilsModule extends WXModule {
    public static final String MODULE_NAME = "utilsModule";
    public static final String TAG = "WXUtilsModule";

    /**
     * Does not open the keyboard itself; it posts a WeexInstanceEvent carrying this instance's id
     * on the default EventBus, so showing the keyboard depends on a subscriber for that event.
     */
    @JSMethod(uiThread = true)
    public void showInputMethod() {
        LogUtils.d(TAG, "show, input method ");
        if (mWXSDKInstance == null) {
            return;
        }
        EventBus.getDefault().post(new WeexInstanceEvent(mWXSDKInstance.getInstanceId()));
    }

    @JSMethod(uiThread = true)
    public void hideInputMethod() {
        LogUtils.d(TAG, "hide input method ");
        if (mWXSDKInstance == null) {
            return;
        }
        Context context = mWXSDKInstance.getContext();
        // Hiding needs an Activity with a window, because the token comes from the window's decor
        // view; any other context silently does nothing.
        if (context == null || !(context instanceof Activity)
                || ((Activity)context).getWindow() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(((Activity)context).getWindow().getDecorView().getWindowToken(),0);
        }
    }

    @JSMethod(uiThread = false)
    public void getSecurityValueForRequest(String url, JSCallback jsCallback) {
        if (jsCallback == null) {
            return;
        }
        // An empty or null URL still answers the callback, with an empty string instead of a
        // security value.
        String downloadReportParams = "";
        if (!TextUtils.isEmpty(url)) {
            downloadReportParams = SecurityHelper.getInstance().getSecurityValue(AppContextProxy.getContext(), url);
        }
        BundleHelper.invokeCallback("value", downloadReportParams, jsCallback, false);
        LogUtils.d(TAG, "getSecurityValueForRequest, url:" + url);
    }

    /**
     * Static, unlike the other module methods, so it touches no instance state and only reads the
     * package's manifest metadata.
     */
    @JSMethod(uiThread = false)
    public static void iReaderSupportScheme(String packageName, JSCallback jsCallback) {
        if (TextUtils.isEmpty(packageName) || jsCallback == null) {
            return;
        }
        boolean isSupportScheme = false;
        if (!TextUtils.isEmpty(packageName)) {
            // Stays -1 when the package is not installed or has no integer "schemeVersion"
            // meta-data, which gives "false".
            int schemeVersion = -1;
            try {
                Bundle bundle = AppContextProxy.getContext().getPackageManager()
                        .getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
                if (bundle != null) {
                    if (bundle.containsKey("schemeVersion")) {
                        schemeVersion = bundle.getInt("schemeVersion");
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            a_2.d("ireader scheme version ", schemeVersion, "AppStore.PackageUtils");
            // Any positive version counts as support: metadata 3 gives "true", while 0 or the
            // default -1 gives "false".
            isSupportScheme = schemeVersion > 0;
        }
        // The boolean is sent as the text "true" or "false", not as a JSON boolean.
        BundleHelper.invokeCallback("value", String.valueOf(isSupportScheme), jsCallback, false);
        LogUtils.i(TAG, "package " + packageName + ", support " + isSupportScheme);
    }

    @JSMethod(uiThread = false)
    public void reportCpdMonitorClick(String[] monitorCpdClick, String monitorCpdClickLog) {
        CpdReporter.reportMonitorClick(monitorCpdClick, monitorCpdClickLog);
        LogUtils.d(TAG, "reportCpdMonitorClick ");
    }

    @JSMethod(uiThread = false)
    public void reportUrl(String reorderReportUrl) {
        if (TextUtils.isEmpty(reorderReportUrl)) {
            return;
        }
        StrictUploader.getInstance().upload(reorderReportUrl);
        LogUtils.d(TAG, "reportUrl " + reorderReportUrl);
    }

    @JSMethod(uiThread = false)
    public void reportEvent(String param, String eventId, String dataArgs) {
        try {
            Map<String, String> paramsMap = new HashMap<>();
            // A bad or null param string only leaves the map empty; the event is still reported
            // below with no parameters.
            try {
                JSONObject jsonObject = new JSONObject(param);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    if (!TextUtils.isEmpty(key)) {
                        paramsMap.put(key, jsonObject.getString(key));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Unlike param, a dataArgs string that fails to parse or lacks isDelay, eventType or
            // isJumpEvent falls to the outer catch, so nothing is reported.
            JSONObject dataArgsJsonObject = new JSONObject(dataArgs);
            int isDelay = dataArgsJsonObject.getInt("isDelay");
            int eventType = dataArgsJsonObject.getInt("eventType");
            int isJumpEvent = dataArgsJsonObject.getInt("isJumpEvent");

            // isDelay 1 selects delayed reporting and 2 immediate reporting, and other values
            // report nothing; eventType 1 sends a typed event whose type is 2 for jump events and
            // 1 otherwise, eventType 2 a plain event. Example: isDelay 2, eventType 1, isJumpEvent
            // 1 calls reportTypedEvent with type 2.
            if (isDelay == 1) {
                if (eventType == 1) {
                    if (isJumpEvent == 1) {
                        DataReport.delayReportTypedEvent(eventId, 2, paramsMap);
                    } else {
                        DataReport.delayReportTypedEvent(eventId, 1, paramsMap);
                    }
                } else if (eventType == 2) {
                    DataReport.delayReportEvent(eventId, paramsMap);
                }
            } else if (isDelay == 2) {
                if (eventType == 1) {
                    if (isJumpEvent == 1) {
                        DataReport.reportTypedEvent(eventId, 2, paramsMap);
                    } else {
                        DataReport.reportTypedEvent(eventId, 1, paramsMap);
                    }
                } else if (eventType == 2) {
                    DataReport.reportEvent(eventId, null, paramsMap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when reporting failed, since both exceptions are caught above.
        a_2.b(a_2.b("reportEvent ", param, " ", eventId, " "), dataArgs, TAG);
    }
}
