/*
 * Stand-in for the Weex engine (org.apache.weex, not served by any registry): an engine that runs
 * JS bundles is not rebuilt here. It keeps the members the app calls; a page "renders" as an empty
 * view once its bundle was fetched through the app's own IWXHttpAdapter.
 */
package org.apache.weex.performance;

import android.os.SystemClock;

/** Hands an instance's stages to the app's IWXApmMonitorAdapter, when one is set. */
public class WXInstanceApm {
    public String reportPageName;
    public final IWXApmMonitorAdapter adapter;

    public WXInstanceApm(IWXApmMonitorAdapter adapter) {
        this.adapter = adapter;
    }

    public void onStage(String name) {
        if (adapter != null) {
            adapter.onStage(name, SystemClock.uptimeMillis());
        }
    }
}
