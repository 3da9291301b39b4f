/*
 * Deprecated singleton facade that forwards each call to static trackers. Methods without an
 * appName go to VivoTracker, methods with an appName go to VivoSDKTracker for that app, and
 * trace-id helpers go to VivoTraceStash. Each config setter builds a fresh GlobalConfig or
 * AppIdConfig with just that one option set and hands it over. Several methods have empty bodies
 * and do nothing. The list overloads copy their events into an ArrayList of Event and skip null or
 * empty input.
 */
package com.vivo.analytics;

import android.content.Context;

import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.config.GlobalConfig;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.event.EventUtil;
import com.vivo.analytics.listener.PierceParamsCallback;
import com.vivo.analytics.listener.TraceIdCallback;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.v5.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
@com.vivo.analytics.NoPorGuard
public final class VivoDataReport {
    private static final String TAG = "VivoDataReport";

    /**
     * Empty body: calling it changes nothing.
     */
    @Deprecated
    public static void setDebug(boolean debug) {
    }

    @Deprecated
    public void initialize() {
    }

    @Deprecated
    public void init(Context application) {
        VivoTracker.init(application);
    }

    @Deprecated
    public void init(Context application, String appId) {
        VivoTracker.init(application, appId);
    }

    /**
     * The appName given here is the same key the other appName-taking methods pass to
     * VivoSDKTracker.
     */
    @Deprecated
    public void initBySDK(Context context, String appName, String appId) {
        VivoSDKTracker.init(context, appName, appId);
    }

    @Deprecated
    public void setUserTag(String tag) {
        VivoTracker.setUserTag(tag);
    }

    @Deprecated
    public void setUserTag(String appName, String tag) {
        VivoSDKTracker.setUserTag(appName, tag);
    }

    /**
     * Static, unlike most methods here, so it can be called without getInstance. The config
     * carries only the upload flag.
     */
    @Deprecated
    public static void enableUpload(boolean enable) {
        VivoTracker.setGlobalConfig(new GlobalConfig.Builder()
                .setReportEnable(enable)
                .build());
    }

    @Deprecated
    public static void enableUploadWhenScreenOff(boolean enable) {
        VivoTracker.setGlobalConfig(new GlobalConfig.Builder()
                .setReportEnableWhenScreenOff(enable)
                .build());
    }

    @Deprecated
    public static void enableUploadWhenLowPower(boolean enable) {
        VivoTracker.setGlobalConfig(new GlobalConfig.Builder()
                .setReportEnableWhenLowPower(enable)
                .build());
    }

    /**
     * The threshold is passed through unchanged; this method does no range check.
     */
    @Deprecated
    public static void setLowPowerThreshold(int threshold) {
        VivoTracker.setGlobalConfig(new GlobalConfig.Builder()
                .setLowPowerThreshold(threshold)
                .build());
    }

    @Deprecated
    public static void enableUploadWhenSavePower(boolean enable) {
        VivoTracker.setGlobalConfig(new GlobalConfig.Builder()
                .setReportEnableWhenSavePower(enable)
                .build());
    }

    /**
     * Goes to the app-level tracker; the overload below with an appName targets that SDK app
     * instead.
     */
    @Deprecated
    public void enableIdTransform(boolean enable) {
        VivoTracker.setAppIdConfig(new AppIdConfig.Builder()
                .setIdTransformEnable(enable)
                .build());
    }

    @Deprecated
    public void enableIdTransform(String appName, boolean enable) {
        VivoSDKTracker.setAppIdConfig(appName, new AppIdConfig.Builder()
                .setIdTransformEnable(enable)
                .build());
    }

    @Deprecated
    public void setEncryptEnable(boolean enable) {
        VivoTracker.setAppIdConfig(new AppIdConfig.Builder()
                .setEncryptEnable(enable)
                .build());
    }

    @Deprecated
    public void setEncryptEnable(String appName, boolean enable) {
        VivoSDKTracker.setAppIdConfig(appName, new AppIdConfig.Builder()
                .setEncryptEnable(enable)
                .build());
    }

    /**
     * The int is passed through as-is; its meaning is up to AppIdConfig.
     */
    @Deprecated
    public void setIdentifiers(int identifiers) {
        VivoTracker.setAppIdConfig(new AppIdConfig.Builder()
                .setIdentifiers(identifiers)
                .build());
    }

    @Deprecated
    public void setIdentifiers(String appName, int identifiers) {
        VivoSDKTracker.setAppIdConfig(appName, new AppIdConfig.Builder()
                .setIdentifiers(identifiers)
                .build());
    }

    @Deprecated
    public void setOverseaIdentifiers(int identifiers) {
        VivoTracker.setAppIdConfig(new AppIdConfig.Builder()
                .setOverseaIdentifiers(identifiers)
                .build());
    }

    @Deprecated
    public void setOverseaIdentifiers(String appName, int identifiers) {
        VivoSDKTracker.setAppIdConfig(appName, new AppIdConfig.Builder()
                .setOverseaIdentifiers(identifiers)
                .build());
    }

    /**
     * Always sets Wi-Fi-only reporting to true; nothing in this class turns it back off.
     */
    @Deprecated
    public void setWifiReport() {
        VivoTracker.setAppIdConfig(new AppIdConfig.Builder()
                .setOnlyWifiReport(true)
                .build());
    }

    @Deprecated
    public void setWifiReport(String appName) {
        VivoSDKTracker.setAppIdConfig(appName, new AppIdConfig.Builder()
                .setOnlyWifiReport(true)
                .build());
    }

    /**
     * Both this and onExit have empty bodies.
     */
    @Deprecated
    public void setResident(boolean resident) {
    }

    @Deprecated
    public void onExit() {
    }

    @Deprecated
    public void registerWebview(android.webkit.WebView view) {
        VivoTracker.registerWebview(view);
    }

    @Deprecated
    public void registerV5Webview(WebView webView) {
        VivoTracker.registerV5Webview(webView);
    }

    /**
     * Forwards to onSingleImmediateEventBySDK, so both names behave the same.
     */
    @Deprecated
    public void onSingleImemediateEventBySDK(String appName, SingleEvent singleEvent) {
        onSingleImmediateEventBySDK(appName, singleEvent);
    }

    @Deprecated
    public void onSingleImmediateEventBySDK(String appName, final SingleEvent singleEvent) {
        VivoSDKTracker.onImmediateEvent(appName, singleEvent);
    }

    @Deprecated
    public void onSingleDelayEvent(final SingleEvent singleEvent) {
        VivoTracker.onDelayEvent(singleEvent);
    }

    @Deprecated
    public void onSingleDelayEventBySDK(String appName, final SingleEvent singleEvent) {
        VivoSDKTracker.onDelayEvent(appName, singleEvent);
    }

    @Deprecated
    public void onSingleImmediateEvent(final SingleEvent singleEvent) {
        VivoTracker.onImmediateEvent(singleEvent);
    }

    @Deprecated
    public void onTraceImediateEvent(TraceEvent traceEvent) {
        VivoTracker.onImmediateEvent(traceEvent);
    }

    /**
     * Not deprecated, unlike the single-event form. A List of TraceEvent is not a List of Event in
     * Java generics, so the events are copied into a new list sized to the input. For example, 3
     * events give a list of capacity 3. A null or empty list returns without calling the tracker.
     */
    public void onTraceImediateEvent(List<TraceEvent> traceEvents) {
        if (traceEvents != null && traceEvents.size() > 0) {
            ArrayList<Event> list = new ArrayList<Event>(traceEvents.size());
            list.addAll(traceEvents);
            VivoTracker.onImmediateEvent(list);
        }
    }

    @Deprecated
    public void onTraceImediateEventBySDK(String appName, TraceEvent traceEvent) {
        VivoSDKTracker.onImmediateEvent(appName, traceEvent);
    }

    /**
     * Same copy and null or empty skip as the app-level list overload, but routed to the tracker
     * for appName.
     */
    public void onTraceImediateEventBySDK(String appName, List<TraceEvent> traceEvents) {
        if (traceEvents != null && traceEvents.size() > 0) {
            ArrayList<Event> list = new ArrayList<Event>(traceEvents.size());
            list.addAll(traceEvents);
            VivoSDKTracker.onImmediateEvent(appName, list);
        }
    }

    /**
     * The SingleEvent is first turned into a monitor event by EventUtil, then sent for immediate
     * upload.
     */
    @Deprecated
    public void onMonitorImmediateEvent(SingleEvent singleEvent) {
        VivoTracker.onImmediateEvent(EventUtil.toMonitorEvent(singleEvent));
    }

    @Deprecated
    public void onMonitorImmediateEventBySDK(String appName, SingleEvent singleEvent) {
        VivoSDKTracker.onImmediateEvent(appName, EventUtil.toMonitorEvent(singleEvent));
    }

    /**
     * Same conversion as the immediate monitor form, but queued as a delayed event.
     */
    @Deprecated
    public void onMonitorDelayEvent(SingleEvent singleEvent) {
        VivoTracker.onDelayEvent(EventUtil.toMonitorEvent(singleEvent));
    }

    @Deprecated
    public void onMonitorDelayEventBySDK(String appName, SingleEvent singleEvent) {
        VivoSDKTracker.onDelayEvent(appName, EventUtil.toMonitorEvent(singleEvent));
    }

    @Deprecated
    public void onTraceDelayEvent(TraceEvent traceEvent) {
        VivoTracker.onDelayEvent(traceEvent);
    }

    /**
     * Delayed counterpart of the list overload above. A null or empty list is ignored.
     */
    public void onTraceDelayEvent(List<TraceEvent> traceEvents) {
        if (traceEvents != null && traceEvents.size() > 0) {
            ArrayList<Event> list = new ArrayList<Event>(traceEvents.size());
            list.addAll(traceEvents);
            VivoTracker.onDelayEvent(list);
        }
    }

    @Deprecated
    public void onTraceDelayEventBySDK(String appName, TraceEvent traceEvent) {
        VivoSDKTracker.onDelayEvent(appName, traceEvent);
    }

    public void onTraceDelayEventBySDK(String appName, List<TraceEvent> traceEvents) {
        if (traceEvents != null && traceEvents.size() > 0) {
            ArrayList<Event> list = new ArrayList<Event>(traceEvents.size());
            list.addAll(traceEvents);
            VivoSDKTracker.onDelayEvent(appName, list);
        }
    }

    /**
     * Empty body: performs no check.
     */
    @Deprecated
    public void checkBasicConfiguration(Context context) {
    }

    @Deprecated
    public void flush() {
        VivoTracker.flush();
    }

    @Deprecated
    public void flush(String appName) {
        VivoSDKTracker.flush(appName);
    }

    @Deprecated
    public void refreshImei() {
        VivoTracker.refreshImei();
    }

    /**
     * Not deprecated; it undoes registerWebview for the platform WebView. unRegisterV5Webview does
     * the same for the V5 WebView.
     */
    public void unRegisterWebview(android.webkit.WebView view) {
        VivoTracker.unRegisterWebview(view);
    }

    public void unRegisterV5Webview(WebView webView) {
        VivoTracker.unRegisterV5Webview(webView);
    }

    @Deprecated
    public void manualReport() {
        VivoTracker.manualReport();
    }

    @Deprecated
    public void manualReportBySDK(String appName) {
        VivoSDKTracker.manualReport(appName);
    }

    /**
     * No value is returned; the trace id is handed to the callback.
     */
    @Deprecated
    public void getTraceId(TraceIdCallback callback) {
        VivoTraceStash.requestCurrentTraceId(callback);
    }

    /**
     * Cache and pop both take the appName as their key, so a pop affects only that app's cached
     * entry.
     */
    @Deprecated
    public void cacheTraceEvent(String appName, String traceId) {
        VivoTraceStash.cacheTraceEvent(appName, traceId);
    }

    @Deprecated
    public void popTraceEvent(String appName) {
        VivoTraceStash.popTraceEvent(appName);
    }

    @Deprecated
    public void getPierceParams(PierceParamsCallback callback) {
        VivoTraceStash.requestCurrentPierceParams(callback);
    }

    /**
     * Every call returns the same instance held by InstanceHolder.
     */
    @Deprecated
    public static VivoDataReport getInstance() {
        return InstanceHolder.getInstance2();
    }

    /**
     * Private, so the holder's instance is the only one that can exist.
     */
    private VivoDataReport() {
    }

    /**
     * The JVM creates instance2 when InstanceHolder is first initialized, which happens on first
     * use. Class initialization is thread-safe, so concurrent first calls still see a single
     * instance without locking.
     */
    public static final class InstanceHolder {
        private static final VivoDataReport instance2 = new VivoDataReport();
        private InstanceHolder(){}
        public static VivoDataReport getInstance2() {
            return instance2;
        }
    }
}
