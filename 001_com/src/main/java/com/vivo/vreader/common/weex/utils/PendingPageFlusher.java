/*
 * A main-thread runnable that drains deferred page loads once the Weex JS framework is ready. It
 * loads each parked page whose instance is still alive and reports every parked page's wait time.
 */
package com.vivo.vreader.common.weex.utils;

import java.util.HashMap;
import java.util.Map;

import org.apache.weex.WXSDKInstance;

/**
 * 检查待加载页面，执行加载
 */
public final class PendingPageFlusher implements Runnable {
    public static final PendingPageFlusher INSTANCE = new PendingPageFlusher();

    @Override
    public final void run() {
        if (PageLoadUtils.pendingPages.size() > 0) {
            // Iterates a copy because reportLoadTime removes entries from pendingPages during the
            // loop. A page whose instance has been collected is only reported, with isLoad 0.
            Map<String, PageLoadUtils.PendingPage> pending = new HashMap<>(
                    PageLoadUtils.pendingPages);
            for (Map.Entry<String, PageLoadUtils.PendingPage> entry : pending.entrySet()) {
                PageLoadUtils.PendingPage page = entry.getValue();
                WXSDKInstance sdkInstance = page.instanceRef.get();
                if (sdkInstance != null) {
                    PageLoadUtils.loadPage(sdkInstance, page.pagePath, page.bundleUrl,
                            page.pageName, page.options, page.renderKey, page.preDownPath,
                            false);
                }
                PageLoadUtils.reportLoadTime(entry.getKey(), (sdkInstance != null));
            }
        }
    }
}
