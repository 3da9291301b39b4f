/*
 * Keeps one push handler per Weex instance id in a process-wide singleton, so
 * CustomNavigatorModule can find the handler for the instance that called it.
 */
package com.vivo.vreader.common.weex.module;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * weex-navigator内跳转注册
 */
public class NavigatorRegistry {
    public interface PushHandler {
        boolean push(String param);
    }

    public Map<String, PushHandler> handlers = new ConcurrentHashMap<>();

    /**
     * A null handler is ignored, and a second registration for the same id replaces the first.
     */
    public void register(String instanceId, PushHandler handler) {
        if (handler == null) {
            return;
        }
        handlers.put(instanceId, handler);
    }

    /**
     * Removes whatever is stored for the id; the passed handler is only checked for null and is
     * not compared with the stored one.
     */
    public void unregister(String instanceId, PushHandler handler) {
        if (handler != null) {
            handlers.remove(instanceId);
        }
    }

    public static class NavigatorHolder {
        public static final NavigatorRegistry INSTANCE = new NavigatorRegistry();
    }
}
