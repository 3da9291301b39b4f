package org.apache.weex.performance;

/*
 * Stand-in for the Weex engine (org.apache.weex, not served by any registry): the types the app
 * names, holding what is set on them.
 */
public interface IWXApmMonitorAdapter {
    void onStart(String instanceId);

    void onEnd();

    void onEvent(String name, Object value);

    void onStage(String name, long timestamp);

    void addProperty(String key, Object value);

    void addStats(String key, double value);

    void onSubProcedureStage(String procedureName, String stageName);

    void onSubProcedureEvent(String procedureName, String eventName);

    void setSubProcedureStats(String procedureName, String name, double value);

    void setSubProcedureProperties(String procedureName, String name, Object value);

    void onAppear();

    void onDisappear();

    String parseReportUrl(String originUrl);
}
