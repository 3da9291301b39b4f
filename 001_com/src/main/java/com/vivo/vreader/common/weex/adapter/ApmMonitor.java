/*
 * Collects some of the Weex performance properties, events and stage times into a string map. When
 * the "wxDestroy" stage arrives, it adds the SDK init time and hands the map to an ApmReportTask
 * on a worker thread, at most once per instance. recordProperty is the single gate for writes: it
 * drops empty keys, calls made after reporting has started, and calls from off the main thread.
 * onAppear and onDisappear toggle the visible flag, and only onEvent checks it. Stats and
 * sub-procedure callbacks are only logged.
 */
package com.vivo.vreader.common.weex.adapter;

import android.os.Looper;
import android.text.TextUtils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.utils.ThreadManager;
import com.vivo.vreader.common.utils.VWorkThreadManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.apache.weex.WXEnvironment;
import org.apache.weex.performance.IWXApmMonitorAdapter;
import org.apache.weex.utils.WXUtils;

/**
 * Weex业务性能数据监控。
 */
public class ApmMonitor implements IWXApmMonitorAdapter {

    public static final String TAG = "g";
    /**
     * The map ApmReportTask reads on the worker thread; every value is stored as a string.
     */
    public final Map<String, String> properties = new HashMap<>();
    public boolean visible = true;
    /**
     * Once this is set, recordProperty stops writing, so this class no longer changes the map the
     * worker reads.
     */
    public boolean reported = false;

    /**
     * A repeated key overwrites the earlier value. A null value is stored as the string "null",
     * and a long stage time such as 1234 becomes "1234".
     */
    public final void recordProperty(String key, Object value) {
        if (!TextUtils.isEmpty(key)
                && !reported
                && Looper.myLooper() == Looper.getMainLooper()) {
            properties.put(key, String.valueOf(value));
        }
    }

    @Override
    public void addProperty(String key, Object object) {
        // Only these four keys are kept. Any other property is dropped without logging.
        if (TextUtils.equals(key, "wxErrorCode") ||
            TextUtils.equals(key, "wxBundleUrl") ||
            TextUtils.equals(key, "wxBizID") ||
            TextUtils.equals(key, "wxEngineInitTime")) {
            recordProperty(key, object);
            VivoLog.debug(TAG, "APM ADD PROPERTY, KEY: " + key + ", VALUE: " + object);
        }
    }

    @Override
    public void addStats(String name, double value) {
        // do nothing
    }

    @Override
    public void onAppear() {
        VivoLog.debug(TAG, "APM ON APPEAR");
        visible = true;
    }

    @Override
    public void onDisappear() {
        VivoLog.debug(TAG, "APM ON DISAPPEAR");
        visible = false;
    }

    @Override
    public void onEvent(String eventName, Object eventValue) {
        // 页面不可见时不记录事件
        VivoLog.debug(TAG, "APM ON EVENT,NAME: " + eventName + ", VALUE: " + eventValue);
        // visible starts true, so events that arrive before any onAppear are recorded.
        if (!visible) {
            return;
        }
        recordProperty(eventName, eventValue);
    }

    @Override
    public void onEnd() {
        VivoLog.debug(TAG, "APM ON END : ");
    }

    @Override
    public void onStage(String name, long stagePoint) {
        // This stage returns before recording or logging, so it leaves no trace.
        if (TextUtils.equals(name, "wxInteraction")) {
            return;
        }
        recordProperty(name, stagePoint);
        if (name.equals("wxDestroy")) {
            recordProperty("wxEngineInitTime", WXEnvironment.sSDKInitTime);
            // The size check matters when this runs off the main thread, because recordProperty
            // has then just dropped both writes and the map may be empty.
            if (this.properties.size() > 0 && !reported) {
                // Set before the task is queued, so a second "wxDestroy" cannot schedule another
                // report.
                reported = true;
                // 异步线程上报统计数据
                ThreadManager manager = ThreadManager.getInstance();
                ApmReportTask task = new ApmReportTask(this);
                Objects.requireNonNull(manager);
                VWorkThreadManager.runAsync("WorkerThread", task);
            }
        }
        VivoLog.debug(TAG, "APM ON STAGE, NAME: " + name + ", TIME: " + stagePoint);
    }

    @Override
    public void onStart(String tag) {
        VivoLog.debug(TAG, "APM ON START : " + tag);
        // The start stage goes through onStage, stamped with the current time from
        // WXUtils.getFixUnixTime.
        onStage("wxStart", WXUtils.getFixUnixTime());
    }

    @Override
    public void onSubProcedureEvent(String procedureName, String eventName) {
        VivoLog.debug(TAG, "APM onSubProcedureEvent, procedureName: " + procedureName
                + ", eventName: " + eventName);
    }

    @Override
    public void onSubProcedureStage(String procedureName, String stageName) {
        VivoLog.debug(TAG, "APM onSubProcedureStage, procedureName: " + procedureName
                + ", stageName: " + stageName);
    }

    @Override
    public String parseReportUrl(String originUrl) {
        VivoLog.debug(TAG, "APM ON PARSE REPORT URL , ORIGIN URL: " + originUrl);
        // The URL is returned unchanged.
        return originUrl;
    }

    @Override
    public void setSubProcedureProperties(String procedureName, String key, Object object) {
        VivoLog.debug(TAG, "APM setSubProcedureProperties, procedureName: " + procedureName
                + ", name: " + key);
    }

    @Override
    public void setSubProcedureStats(String procedureName, String key, double object) {
        VivoLog.debug(TAG, "APM setSubProcedureStats, procedureName: " + procedureName
                + ", name: " + key);
    }
}
