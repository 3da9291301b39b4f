/*
 * Resolves a list of package names from the page's info string, off the calling thread, and
 * reports each one's install status back to the page. run first merges the list into the shared
 * AppListCache. It then, per package, adds the name to packageNames, stores the status (4
 * installed, 0 otherwise) in packageCounts and calls the page's script. When notifyProgress is
 * set, it also collects progress objects and sends them in one downProgCallback call at the end.
 * host must not be null, since run dereferences it.
 */
package com.vivo.ad.adsdk.vivo.js;

import android.text.TextUtils;

import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.model.AdStringHolder;
import com.vivo.ad.adsdk.utils.AdLog;
import com.vivo.ad.adsdk.vivo.view.webview.JsUrlLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class QueryPackageStatusTask implements Runnable {
    public final AppListCache host;
    public final boolean queryLocal;
    public final String info;
    public final boolean notifyProgress;
    public final String callbackFunction;

    @Override
    public final void run() {
        AppListCache host = this.host;
        boolean queryLocal = this.queryLocal;
        String info = this.info;
        boolean notifyProgress = this.notifyProgress;
        String callbackFunction = this.callbackFunction;
        ArrayList<AdStringHolder> apps;
        // With queryLocal the loop covers the merged list returned by host. Otherwise it covers
        // only the parsed list, while the merge still updates host and its return value is not
        // used.
        if (queryLocal) {
            apps = host.mergeApps(AppListCache.parseApps(info));
        } else {
            apps = AppListCache.parseApps(info);
            host.mergeApps(apps);
        }
        JSONArray array = new JSONArray();
        for (AdStringHolder app : apps) {
            String packageName = app.content;
            host.packageNames.add(packageName);
            boolean installed = AppStatusManager.INSTANCE.isInstalled(packageName);
            // The same status value is both stored in packageCounts and sent to the page.
            int packageStatus = installed ? 4 : 0;
            if (notifyProgress) {
                try {
                    JSONObject json = null;
                    if (installed) {
                        json = new JSONObject();
                        json.put("package_name", packageName);
                        json.put("down_progress", String.valueOf(100));
                    } else {
                        json = new JSONObject();
                        json.put("package_name", packageName);
                        json.put("down_progress", String.valueOf(0));
                    }
                    array.put(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AdLog.d("DownloadProxyController", "queryPackageStatus:" + callbackFunction + " " + packageName + " " + packageStatus);
            // Empty names are kept out of packageCounts but are still added to packageNames and
            // sent to the page.
            if (!TextUtils.isEmpty(packageName)) {
                host.packageCounts.put(packageName,packageStatus);
            }
            if (host.webView != null) {
                // Only a null callback selects syncDownloadState; any other value is used as the
                // function name.
                if (callbackFunction == null) {
                    String url = "javascript:syncDownloadState('" + packageName
                            + "', '" + packageStatus + "')";
                    ((JsUrlLoader) host.webView).loadUrl(url);
                } else {
                    String url = "javascript:" + callbackFunction + "('" + packageName
                            + "', '" + packageStatus + "')";
                    ((JsUrlLoader) host.webView).loadUrl(url);
                }
            }
        }
        // Progress is sent only when notifyProgress is set, something was collected and a WebView
        // exists. invokeLocal always passes false, so that path never sends it.
        if (array.length() > 0 && host.webView != null && notifyProgress) {
            AdLog.d("DownloadProxyController", "update progress on resume " + array.toString());
            if (array.length() > 0) {
                ((JsUrlLoader) host.webView).loadUrl("javascript:downProgCallback" + "('" + array.toString() + "')");
            }
        }
    }

    public QueryPackageStatusTask(AppListCache host, boolean queryLocal, String info, boolean notifyProgress, String callbackFunction) {
        this.host = host;
        this.queryLocal = queryLocal;
        this.info = info;
        this.notifyProgress = notifyProgress;
        this.callbackFunction = callbackFunction;
    }
}
