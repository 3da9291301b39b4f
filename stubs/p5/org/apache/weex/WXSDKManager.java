package org.apache.weex;

import org.apache.weex.ui.component.WXComponent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * Stand-in for the Weex engine (org.apache.weex, not served by any registry). It runs no
 * JavaScript and draws nothing: it keeps what the app registers and sets, and a render request is
 * answered with onException to the render listener, so the app takes its fallback path.
 */
public class WXSDKManager {

    private static final WXSDKManager INSTANCE = new WXSDKManager();
    private final List<IWXStatisticsListener> statisticsListeners = new CopyOnWriteArrayList<>();
    private final WXRenderManager renderManager = new WXRenderManager();
    /** The last global event fired per instance and event name. */
    public final Map<String, Map<String, Object>> globalEvents = new ConcurrentHashMap<>();

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    public void registerStatisticsListener(IWXStatisticsListener listener) {
        if (listener != null) {
            statisticsListeners.add(listener);
        }
    }

    void notifyEngineInitialized() {
        for (IWXStatisticsListener listener : statisticsListeners) {
            listener.onSDKEngineInitialize();
        }
    }

    void recordGlobalEvent(String instanceId, String eventName, Map<String, Object> params) {
        globalEvents.put(instanceId + "/" + eventName, params == null ? new ConcurrentHashMap<String, Object>() : params);
    }

    public WXRenderManager getWXRenderManager() {
        return renderManager;
    }

    /** Holds the components of rendered pages (none are rendered here). */
    public static class WXRenderManager {
        private final Map<String, WXComponent> components = new ConcurrentHashMap<>();

        public WXComponent getWXComponent(String instanceId, String ref) {
            return components.get(instanceId + "/" + ref);
        }
    }
}
