package com.vivo.browser.base.weex.module;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The Weex pages that can open a URL on their own: each registers a PushHandler under its
 * instance id, and the navigator module hands a page's "push" calls to it.
 */
public class CustomNavigatorManager {

    /** Opens a URL for one page; true when it did. */
    public interface PushHandler {
        boolean push(String url);
    }

    public static final class Holder {
        public static final CustomNavigatorManager INSTANCE = new CustomNavigatorManager();

        private Holder() {
        }
    }

    public final Map<String, PushHandler> navigators = new ConcurrentHashMap<>();

    public void register(String instanceId, PushHandler handler) {
        if (instanceId != null && handler != null) {
            navigators.put(instanceId, handler);
        }
    }

    public void unregister(String instanceId) {
        if (instanceId != null) {
            navigators.remove(instanceId);
        }
    }
}
