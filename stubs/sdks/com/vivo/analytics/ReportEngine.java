package com.vivo.analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.vivo.analytics.config.AppIdConfig;
import com.vivo.analytics.config.Config;
import com.vivo.analytics.config.GlobalConfig;
import com.vivo.analytics.core.event.Event;
import com.vivo.analytics.core.log.Logger;
import com.vivo.analytics.trace.TraceEvent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Analytics SDK stand-in: the upload engine behind VivoTracker (the app itself) and
 * VivoSDKTracker (one engine per embedded SDK app name). Immediate events are posted at once,
 * delayed events are batched (20 events, or 30 s after the first, or on flush) and posted as
 * JSON to the report server.
 */
final class ReportEngine {
    /** The report server's upload address (the host is pointed at the local server by the run). */
    static final String REPORT_URL = "https://report.example/analytics/report.do";
    private static final int BATCH_SIZE = 20;
    private static final long BATCH_DELAY_SECONDS = 30;
    private static final String TAG = "VivoData.Report";

    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor();
    static final GlobalConfig GLOBAL = new GlobalConfig();

    final String appName;
    volatile Context context;
    volatile String appId;
    volatile String userTag;
    volatile Config config;
    final AppIdConfig appIdConfig = new AppIdConfig();
    final List<Callback> callbacks = new ArrayList<>();
    private final List<Event> pending = new ArrayList<>();
    private boolean flushScheduled;

    ReportEngine(String appName) {
        this.appName = appName;
    }

    void init(Context context, String appId) {
        if (context != null) {
            Context app = context.getApplicationContext();
            this.context = app != null ? app : context;
        }
        if (appId != null) {
            this.appId = appId;
        }
    }

    synchronized void registerCallback(Callback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    void onImmediateEvent(List<? extends Event> events) {
        if (events == null || events.isEmpty()) {
            return;
        }
        final List<Event> batch = new ArrayList<Event>(events);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                upload("immediate", batch);
            }
        });
    }

    void onDelayEvent(List<? extends Event> events) {
        if (events == null || events.isEmpty()) {
            return;
        }
        boolean flushNow;
        synchronized (this) {
            pending.addAll(events);
            flushNow = pending.size() >= BATCH_SIZE;
            if (!flushNow && !flushScheduled) {
                flushScheduled = true;
                EXECUTOR.schedule(new Runnable() {
                    @Override
                    public void run() {
                        flush();
                    }
                }, BATCH_DELAY_SECONDS, TimeUnit.SECONDS);
            }
        }
        if (flushNow) {
            flush();
        }
    }

    void flush() {
        final List<Event> batch;
        synchronized (this) {
            flushScheduled = false;
            if (pending.isEmpty()) {
                return;
            }
            batch = new ArrayList<>(pending);
            pending.clear();
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                upload("delay", batch);
            }
        });
    }

    private boolean networkAllows() {
        Context c = context;
        if (c == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected) {
            return GLOBAL.reportEnableWhenNetworkUnavailable != null && GLOBAL.reportEnableWhenNetworkUnavailable;
        }
        return !appIdConfig.isOnlyWifiReport() || info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static JSONObject toJson(Event e) throws Exception {
        JSONObject o = new JSONObject();
        o.put("eventId", e.getEventId());
        o.put("type", e.getOriginType());
        o.put("startTime", e.getStartTime());
        o.put("duration", e.getDuration());
        JSONObject p = new JSONObject();
        if (e.getParams() != null) {
            for (Map.Entry<String, String> entry : e.getParams().entrySet()) {
                p.put(entry.getKey(), entry.getValue());
            }
        }
        o.put("params", p);
        if (e instanceof TraceEvent) {
            TraceEvent t = (TraceEvent) e;
            o.put("traceId", t.getTraceId());
            o.put("jump", t.isJump());
        }
        return o;
    }

    /** Posts the events; the callbacks hear the HTTP code (or -1 and the error). */
    private void upload(String action, List<Event> events) {
        if (!GLOBAL.isReportEnable()) {
            Logger.debug(TAG, "upload disabled, dropped " + events.size() + " events");
            return;
        }
        if (!networkAllows()) {
            // Kept for the next flush.
            synchronized (this) {
                pending.addAll(0, events);
            }
            return;
        }
        int code = -1;
        String msg;
        HttpURLConnection conn = null;
        try {
            JSONObject body = new JSONObject();
            body.put("appName", appName);
            body.put("appId", appId);
            body.put("userTag", userTag);
            body.put("action", action);
            body.put("package", context == null ? null : context.getPackageName());
            JSONArray list = new JSONArray();
            for (Event e : events) {
                e.setProcessed(true);
                list.put(toJson(e));
            }
            body.put("events", list);
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            conn = (HttpURLConnection) new URL(REPORT_URL).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            code = conn.getResponseCode();
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            StringBuilder sb = new StringBuilder();
            if (in != null) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    sb.append(new String(buf, 0, n, StandardCharsets.UTF_8));
                }
                in.close();
            }
            msg = sb.toString();
        } catch (Exception e) {
            msg = String.valueOf(e);
            Logger.error(TAG, "upload failed: " + msg);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        List<Callback> copy;
        synchronized (this) {
            copy = new ArrayList<>(callbacks);
        }
        for (Callback cb : copy) {
            cb.onRespond(code, action, events, msg);
        }
    }
}
