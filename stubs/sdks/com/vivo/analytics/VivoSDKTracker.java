package com.vivo.analytics;

import android.content.Context;

import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.core.event.Event;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Analytics SDK stand-in: trackers of SDKs embedded in the app, one ReportEngine per app name.
 * An SDK tracker that was never initialised takes the app's context.
 */
public final class VivoSDKTracker {
    private static final Map<String, ReportEngine> ENGINES = new HashMap<>();

    private VivoSDKTracker() {
    }

    private static synchronized ReportEngine engine(String appName) {
        String key = appName == null ? "" : appName;
        ReportEngine engine = ENGINES.get(key);
        if (engine == null) {
            engine = new ReportEngine(key);
            engine.init(VivoTracker.ENGINE.context, key);
            ENGINES.put(key, engine);
        }
        if (engine.context == null) {
            engine.init(VivoTracker.ENGINE.context, null);
        }
        return engine;
    }

    public static void init(Context context, String appName, String appId) {
        engine(appName).init(context, appId);
    }

    public static void setUserTag(String appName, String tag) {
        engine(appName).userTag = tag;
    }

    public static void setConfig(String appName, Config config) {
        engine(appName).config = config;
    }

    public static void setAppIdConfig(String appName, AppIdConfig config) {
        ReportEngine engine = engine(appName);
        synchronized (engine.appIdConfig) {
            engine.appIdConfig.merge(config);
        }
    }

    public static void registerCallback(String appName, Callback callback) {
        engine(appName).registerCallback(callback);
    }

    public static void onImmediateEvent(String appName, Event event) {
        if (event != null) {
            engine(appName).onImmediateEvent(Collections.singletonList(event));
        }
    }

    public static void onImmediateEvent(String appName, List<Event> events) {
        engine(appName).onImmediateEvent(events);
    }

    public static void onDelayEvent(String appName, Event event) {
        if (event != null) {
            engine(appName).onDelayEvent(Collections.singletonList(event));
        }
    }

    public static void onDelayEvent(String appName, List<Event> events) {
        engine(appName).onDelayEvent(events);
    }

    public static void flush(String appName) {
        engine(appName).flush();
    }

    public static void manualReport(String appName) {
        engine(appName).flush();
    }
}
