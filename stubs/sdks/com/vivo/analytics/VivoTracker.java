package com.vivo.analytics;

import android.content.Context;

import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.config.GlobalConfig;
import com.vivo.analytics.core.event.Event;
import com.vivo.v5.webkit.WebView;

import java.util.Collections;
import java.util.List;

/**
 * Analytics SDK stand-in: the tracker of the app itself. Events go to the report server through
 * ReportEngine.
 */
public final class VivoTracker {
    static final ReportEngine ENGINE = new ReportEngine("main");

    private VivoTracker() {
    }

    public static void init(Context context) {
        ENGINE.init(context, null);
    }

    public static void init(Context context, String appId) {
        ENGINE.init(context, appId);
    }

    public static void setUserTag(String tag) {
        ENGINE.userTag = tag;
    }

    public static void setConfig(Config config) {
        ENGINE.config = config;
    }

    public static void setGlobalConfig(GlobalConfig config) {
        synchronized (ReportEngine.GLOBAL) {
            ReportEngine.GLOBAL.merge(config);
        }
    }

    public static void setAppIdConfig(AppIdConfig config) {
        synchronized (ENGINE.appIdConfig) {
            ENGINE.appIdConfig.merge(config);
        }
    }

    public static void registerCallback(Callback callback) {
        ENGINE.registerCallback(callback);
    }

    public static void onImmediateEvent(Event event) {
        if (event != null) {
            ENGINE.onImmediateEvent(Collections.singletonList(event));
        }
    }

    public static void onImmediateEvent(List<Event> events) {
        ENGINE.onImmediateEvent(events);
    }

    public static void onDelayEvent(Event event) {
        if (event != null) {
            ENGINE.onDelayEvent(Collections.singletonList(event));
        }
    }

    public static void onDelayEvent(List<Event> events) {
        ENGINE.onDelayEvent(events);
    }

    public static void flush() {
        ENGINE.flush();
    }

    public static void manualReport() {
        ENGINE.flush();
    }

    /** The stand-in sends no device identifiers, so there is nothing to refresh. */
    public static void refreshImei() {
    }

    /** Web pages report through the app's own bridges here; no page hooks are installed. */
    public static void registerWebview(android.webkit.WebView view) {
    }

    public static void unRegisterWebview(android.webkit.WebView view) {
    }

    public static void registerV5Webview(WebView view) {
    }

    public static void unRegisterV5Webview(WebView view) {
    }
}
