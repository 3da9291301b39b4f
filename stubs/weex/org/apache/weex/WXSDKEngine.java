/*
 * Stand-in for the Weex engine (org.apache.weex, not served by any registry): an engine that runs
 * JS bundles is not rebuilt here. It keeps the members the app calls; a page "renders" as an empty
 * view once its bundle was fetched through the app's own IWXHttpAdapter.
 */
package org.apache.weex;

import android.app.Application;
import android.os.SystemClock;

import org.apache.weex.common.WXException;
import org.apache.weex.common.WXModule;
import org.apache.weex.ui.component.WXComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXModule>> MODULES = new ConcurrentHashMap<>();
    private static final Map<String, Class<? extends WXComponent>> COMPONENTS = new ConcurrentHashMap<>();

    public static void initialize(Application application, InitConfig config) {
        long start = SystemClock.uptimeMillis();
        WXSDKManager manager = WXSDKManager.getInstance();
        manager.application = application;
        manager.config = config;
        for (IWXStatisticsListener l : manager.statisticsListeners()) {
            l.onSDKEngineInitialize();
            l.onJsFrameworkStart();
        }
        WXEnvironment.JsFrameworkInit = true;
        WXEnvironment.sSDKInitTime = SystemClock.uptimeMillis() - start;
        for (IWXStatisticsListener l : manager.statisticsListeners()) {
            l.onJsFrameworkReady();
        }
    }

    public static boolean isInitialized() {
        return WXEnvironment.JsFrameworkInit;
    }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        if (name == null || moduleClass == null) {
            throw new WXException("module name or class is null");
        }
        MODULES.put(name, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> componentClass) throws WXException {
        if (type == null || componentClass == null) {
            throw new WXException("component type or class is null");
        }
        COMPONENTS.put(type, componentClass);
        return true;
    }

    public static Class<? extends WXModule> getModule(String name) {
        return MODULES.get(name);
    }

    public abstract static class DestroyableModule extends WXModule {
        public abstract void destroy();
    }
}
