/*
 * Builds analytics events and sends them through the analytics SDK. Each report method first drops
 * blocked ids. While AnalyticsHolder is not ready it queues the event in sPendingEvents. Once
 * ready it merges shared parameters through addCommonParams, gets the configured reporter from
 * initReporter, submits the event and dumps it to the log in debug mode. initReporter applies SDK
 * configuration through applyConfig at most once per readiness state, guarded by static flags.
 * applyConfig also registers a callback that reports some upload failures back as an event of
 * their own.
 */
package com.vivo.vreader.common.dataanalytics.datareport;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.analytics.Callback;
import com.vivo.analytics.VivoDataReport;
import com.vivo.analytics.VivoSDKTracker;
import com.vivo.analytics.VivoTracker;
import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.config.GlobalConfig;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 数据分析上报工具类
 */
public class DataReportUtil {

    /**
     * Set once the reduced configuration used before readiness has been applied. It is separate
     * from sReportConfigured, so a process that reports both before and after readiness applies
     * configuration twice, once for each state.
     */
    public static boolean sReportDisabledConfigured = false;
    public static boolean sReportConfigured = false;

    /**
     * Only the presence of -1 is read here. When -1 is present, addCommonParams adds
     * pendant_version with sPendantVersion, which defaults to -1.
     */
    public static HashSet<Integer> sPendantIds = new HashSet<>();
    public static int sPendantVersion = -1;
    /**
     * While this is false, isLegacyDevice returns true on every API level.
     */
    public static boolean sImeiDisabled = false;

    /**
     * Holds events that arrive before readiness, each tagged with its kind: 0 is single immediate,
     * 1 single delayed, 2 trace immediate and 3 trace delayed. The copy-on-write list lets adds
     * happen while another thread iterates over it.
     */
    public static CopyOnWriteArrayList<AnalyticsEvent> sPendingEvents = new CopyOnWriteArrayList<>();

    /**
     * Zero means unset. The first addCommonParams call fills it with the current time in ms, and
     * later events reuse that same value.
     */
    public static volatile long sHomeRequestId = 0L;

    /**
     * A non-null map is written in place, so the caller sees the added keys; a null map gets a
     * fresh HashMap. behavior_id is the current time in ms, so two events built in the same
     * millisecond share it.
     */
    public static Map<String, String> addCommonParams(Map<String, String> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("behavior_id", String.valueOf(System.currentTimeMillis()));
        String sessionId = ReportPrefs.getSharedPrefs().getString("session_id", "");
        // A missing session id is built from the delegate's IMEI followed by the current ms; for
        // example, IMEI "id" at time 5000 gives "id5000". It is stored together with
        // last_use_browser_time, then read back so the event carries what later calls will read.
        if (TextUtils.isEmpty(sessionId)) {
            ReportEnvironment delegate = AnalyticsHolder.delegate;
            if (delegate == null) {
                // Reached only when no session id is stored yet, so attach must happen before the
                // first event that needs one.
                throw new IllegalStateException("please call attach before");
            }
            ReportPrefs.getSharedPrefs().putString2("session_id",
                    new StringBuilder().append(delegate.getImei())
                            .append(System.currentTimeMillis()).toString());
            ReportPrefs.getSharedPrefs().putLong2("last_use_browser_time",
                    System.currentTimeMillis());
            sessionId = ReportPrefs.getSharedPrefs().getString("session_id", "");
        }
        map.put("session_id", sessionId);
        if (sHomeRequestId <= 0) {
            sHomeRequestId = System.currentTimeMillis();
        }
        map.put("home_request_id", String.valueOf(sHomeRequestId));
        map.put("public_sub", "3");
        TextUtils.equals(null, "9");
        map.put("third_packagename", null);
        if (sPendantIds.contains(-1)) {
            map.put("pendant_version", String.valueOf(sPendantVersion));
        }
        return map;
    }

    /**
     * True at API 28 or lower, and on any API level while sImeiDisabled is false. Only newer
     * devices with sImeiDisabled set return false.
     */
    public static boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.P || !sImeiDisabled;
    }

    /**
     * Empty ids are always dropped. With no delegate, nothing is dropped. Otherwise the result is
     * the value of delegate.isEventBlocked.
     */
    public static boolean isBlocked(String eventId) {
        if (TextUtils.isEmpty(eventId)) {
            return true;
        }
        ReportEnvironment delegate = AnalyticsHolder.delegate;
        if (delegate == null) {
            return false;
        }
        return delegate.isEventBlocked(eventId);
    }

    /**
     * Requires the AnalyticsHolder context. init runs on every call, while configuration is
     * applied at most once in the not-ready state and once after readiness.
     */
    public static VivoDataReport initReporter() {
        if (AnalyticsHolder.getContext() == null) {
            throw new IllegalStateException("please init sdk before");
        }

        VivoDataReport instance = VivoDataReport.getInstance();
        instance.init(AnalyticsHolder.getContext());

        if (!AnalyticsHolder.isReady()) {
            if (!sReportDisabledConfigured) {
                applyConfig(new Config.Builder()
                        .setReportEnableWhenNetWorkChange(false).build());
                sReportDisabledConfigured = true;
            }
        } else if (!sReportConfigured) {
            int m;
            // m is 62 on non-legacy devices and on legacy devices whose loaded IMEI equals the
            // fixed fifteen-digit string; any other legacy IMEI gives 63.
            if (isLegacyDevice()) {
                DeviceInfo instance2 = DeviceInfo.getInstance();
                instance2.load();
                m = TextUtils.equals("123456789012345", instance2.imei) ? 62 : 63;
            } else {
                m = 62;
            }
            applyConfig(new Config.Builder().setReportEnableWhenNetWorkChange(false)
                    .setIdTransformEnable(true).setIdentifiers(m).build());
            sReportConfigured = true;
        }
        return instance;
    }

    public static void reportSingleImmediate(String eventId, String label, Map<String, String> paramsMap) {
        if (isBlocked(eventId)) {
            return;
        }
        if (!AnalyticsHolder.isReady()) {
            sPendingEvents.add(new AnalyticsEvent(eventId, label, paramsMap, 0));
            return;
        }
        Map<String, String> map = addCommonParams(paramsMap);
        // The event start time is read after addCommonParams, so it can be a few ms later than
        // behavior_id.
        SingleEvent singleEvent = new SingleEvent(
                eventId, String.valueOf(System.currentTimeMillis()), label, map);
        VivoDataReport reporter = initReporter();
        reporter.onSingleImmediateEvent(singleEvent);
        dumpSingleEvent(singleEvent);
    }

    /**
     * Sends a delayed single event with no label; instant is false, so it is queued before
     * readiness.
     */
    public static void reportSingleDefault(String eventId, Map<String, String> paramsMap) {
        reportSingleDelayed(eventId, null, paramsMap, false);
    }

    public static void reportSingleDelayed(String eventId, String label, Map<String, String> paramsMap, boolean instant) {
        if (isBlocked(eventId)) {
            return;
        }
        // With instant true, the event is sent even before readiness, and initReporter then takes
        // its not-ready configuration path.
        if (!AnalyticsHolder.isReady() && !instant) {
            sPendingEvents.add(new AnalyticsEvent(eventId, label, paramsMap, 1));
            return;
        }
        Map<String, String> map = addCommonParams(paramsMap);
        SingleEvent singleEvent = new SingleEvent(
                eventId, String.valueOf(System.currentTimeMillis()), label, map);
        VivoDataReport reporter = initReporter();
        reporter.onSingleDelayEvent(singleEvent);
        dumpSingleEvent(singleEvent);
    }

    public static void reportTraceImmediate(String eventId, int taskType, Map<String, String> paramsMap) {
        if (isBlocked(eventId)) {
            return;
        }
        if (!AnalyticsHolder.isReady()) {
            sPendingEvents.add(new AnalyticsEvent(eventId, taskType, paramsMap, 2));
            return;
        }
        Map<String, String> map = addCommonParams(paramsMap);
        TraceEvent traceEvent = new TraceEvent(
                eventId, taskType, map);
        VivoDataReport reporter = initReporter();
        reporter.onTraceImediateEvent(traceEvent);
        dumpTraceEvent(traceEvent);
    }

    /**
     * Sends a delayed trace with task type 1 and no extra params; addCommonParams supplies a new
     * map.
     */
    public static void reportTrace(String eventId) {
        reportTraceDelayed(eventId, 1, null);
    }

    public static void reportTraceDelayed(String eventId, int taskType, Map<String, String> paramsMap) {
        if (isBlocked(eventId)) {
            return;
        }
        if (!AnalyticsHolder.isReady()) {
            sPendingEvents.add(new AnalyticsEvent(eventId, taskType, paramsMap, 3));
            return;
        }
        Map<String, String> map = addCommonParams(paramsMap);
        TraceEvent traceEvent = new TraceEvent(
                eventId, taskType, map);
        VivoDataReport reporter = initReporter();
        reporter.onTraceDelayEvent(traceEvent);
        dumpTraceEvent(traceEvent);
    }

    /**
     * Sets the tracker config and global config, copies config onto five SDK app ids, then
     * registers a failure callback. Each call registers one more callback.
     */
    public static void applyConfig(Config config) {
        VivoTracker.setConfig(config);
        GlobalConfig.Builder builder = new GlobalConfig.Builder();
        // Default identifiers are enabled only when ready and either not a legacy device or the
        // loaded IMEI differs from the fixed string.
        boolean z = true;
        if (!AnalyticsHolder.isReady()) {
            z = false;
        } else if (isLegacyDevice()) {
            DeviceInfo deviceInfo = DeviceInfo.getInstance();
            deviceInfo.load();
            if (TextUtils.equals("123456789012345", deviceInfo.imei)) {
                z = false;
            }
        }
        VivoTracker.setGlobalConfig(builder.setDefaultIdentifiersEnable(z)
                .setH5IdentifiersStandardByMainAppId(AnalyticsHolder.isReady() ? 10 : 1)
                .setReportEnableWhenBatteryCharging(true)
                .setReportEnableWhenNetworkUnavailable(true).setUseSessionTickets(true).build());
        VivoTracker.setAppIdConfig(new AppIdConfig.Builder()
                .setImdMergeReportEnable(true).build());
        for (int vTrackAppId : new int[]{90, 156, 34, 118, 177}) {
            VivoSDKTracker.setConfig(String.valueOf(vTrackAppId), config);
        }
        VivoTracker.registerCallback(new Callback() {

            @Override
            public void onRespond(int code, String action, List<Event> eventIds, String msg) {
                // Only codes 408 and 403 with a non-null list are handled. The list is copied so
                // the posted task reads its own snapshot.
                if (eventIds != null && (408 == code || 403 == code)) {
                    final List<Event> events = new ArrayList<Event>(eventIds);
                    final String codeStr = String.valueOf(code);
                    // The failure event is built and sent on the main thread, while the error log
                    // below is written right away on the callback thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {

                        @Override
                        public void run() {
                            StringBuilder builder = new StringBuilder();
                            for (int i = 0; i < events.size(); i++) {
                                // A null event leaves an empty slot; for example, events a, null,
                                // b give "a,,b".
                                if (i != 0) {
                                    builder.append(",");
                                }
                                Event event = events.get(i);
                                if (event != null) {
                                    builder.append(event.getEventId());
                                }
                            }
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("action", action);
                            hashMap.put("msg", truncate(msg));
                            hashMap.put("events", truncate(builder.toString()));
                            hashMap.put("code", codeStr);
                            // This goes through the delayed path, so it is dropped if the id is
                            // blocked and queued if not ready.
                            DataReportUtil.reportSingleDefault("00483|216", hashMap);
                        }
                    });
                    StringBuilder errorBuilder = new StringBuilder().append("REPORT ERROR, code: ").append(codeStr)
                            .append(" , error: ");
                    errorBuilder.append(msg);
                    VivoLog.error("DataAnalyticsUtil", errorBuilder.toString());
                }
            }
        });
    }

    /**
     * Null and empty strings pass through unchanged. A 1500-char string becomes its first 1000
     * chars, and one of exactly 1000 chars is returned as is.
     */
    public static String truncate(String str) {
        if (!TextUtils.isEmpty(str) && str.length() > 1000) {
            return str.substring(0, 1000);
        }
        return str;
    }

    /**
     * Logs only when a delegate exists and reports debug enabled. The output is a header line,
     * then one tab-separated key and value line per param.
     */
    public static void dumpSingleEvent(SingleEvent singleEvent) {
        ReportEnvironment delegate = AnalyticsHolder.delegate;
        if (delegate == null) {
            return;
        }
        if (!delegate.isDebugEnabled()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        StringBuilder builder = new StringBuilder("eventId：");
        builder.append(singleEvent.getEventId());
        builder.append(" duration：");
        builder.append(singleEvent.getDuration());
        builder.append(" reporttype：");
        builder.append(singleEvent.getOriginType());
        builder.append(" startTime：");
        builder.append(singleEvent.getStartTime());
        builder.append("\n");
        sb.append(builder.toString());
        try {
            if (singleEvent.getParams() != null) {
                for (Map.Entry<String, String> entry : singleEvent.getParams().entrySet()) {
                    sb.append("\t" + entry.getKey() + "\t" + entry.getValue() + "\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.w("TRANCE_SINGLE_DUMP", sb.toString() + "\n");
    }

    public static void dumpTraceEvent(TraceEvent traceEvent) {
        ReportEnvironment delegate = AnalyticsHolder.delegate;
        if (delegate == null) {
            return;
        }
        if (!delegate.isDebugEnabled()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("eventId：" + traceEvent.getEventId() + " taskType：" + traceEvent.getEventType() + "\n");
        try {
            // A null params map throws inside the try, so only the error line is logged and no
            // partial dump is written.
            for (Map.Entry<String, String> entry : traceEvent.getParams().entrySet()) {
                sb.append("\t" + entry.getKey() + "\t" + entry.getValue() + "\n");
            }
            Log.w("TRANCE_EVENT_DUMP", sb.toString() + "\n");
        } catch (Exception e) {
            Log.e("TRANCE_EVENT_DUMP", "tryDumpTraceEvent is error");
        }
    }
}
