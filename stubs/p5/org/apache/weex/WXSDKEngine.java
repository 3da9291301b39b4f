package org.apache.weex;

import android.app.Application;

import org.apache.weex.common.WXException;
import org.apache.weex.common.WXModule;
import org.apache.weex.ui.component.WXComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
 * Stand-in for the Weex engine (org.apache.weex, not served by any registry). It runs no
 * JavaScript and draws nothing: it keeps what the app registers and sets, and a render request is
 * answered with onException to the render listener, so the app takes its fallback path.
 */
public class WXSDKEngine {

    /** A module that is told when its instance goes away. */
    public abstract static class DestroyableModule extends WXModule {
        public abstract void destroy();
    }

    public static final Map<String, Class<? extends WXModule>> MODULES = new ConcurrentHashMap<>();
    public static final Map<String, Class<? extends WXComponent>> COMPONENTS = new ConcurrentHashMap<>();
    public static volatile Application application;
    public static volatile InitConfig config;

    public static void initialize(Application app, InitConfig initConfig) {
        long start = System.currentTimeMillis();
        application = app;
        config = initConfig;
        WXSDKManager.getInstance().notifyEngineInitialized();
        WXEnvironment.JsFrameworkInit = true;
        WXEnvironment.sSDKInitTime = System.currentTimeMillis() - start;
    }

    public static boolean registerModule(String name, Class<? extends WXModule> moduleClass) throws WXException {
        if (name == null || moduleClass == null) {
            throw new WXException("module name and class are required");
        }
        MODULES.put(name, moduleClass);
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> componentClass) throws WXException {
        if (type == null || componentClass == null) {
            throw new WXException("component type and class are required");
        }
        COMPONENTS.put(type, componentClass);
        return true;
    }
}
