/*
 * Stand-in for the Weex engine (org.apache.weex, not served by any registry): an engine that runs
 * JS bundles is not rebuilt here. It keeps the members the app calls; a page "renders" as an empty
 * view once its bundle was fetched through the app's own IWXHttpAdapter.
 */
package org.apache.weex;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.apache.weex.ui.component.WXComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();
    Application application;
    InitConfig config;
    private final List<IWXStatisticsListener> listeners = new CopyOnWriteArrayList<>();
    private final WXRenderManager renderManager = new WXRenderManager();
    final Map<String, WXSDKInstance> instances = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    public void registerStatisticsListener(IWXStatisticsListener listener) {
        listeners.add(listener);
    }

    List<IWXStatisticsListener> statisticsListeners() {
        return new ArrayList<>(listeners);
    }

    public WXRenderManager getWXRenderManager() {
        return renderManager;
    }

    public WXSDKInstance getSDKInstance(String instanceId) {
        return instanceId == null ? null : instances.get(instanceId);
    }

    public void postOnUiThread(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static class WXRenderManager {
        /** No JS runs here, so no page holds components: there is none to find by ref. */
        public WXComponent getWXComponent(String instanceId, String ref) {
            return null;
        }
    }
}
