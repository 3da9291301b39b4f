package com.vivo.monitor.sdk.process;

/**
 * Stand-in for the process-monitor SDK's interface (not served): an implementation watches
 * processes of the device and reports them to a callback on the main thread.
 */
public interface IProcessMonitor {

    /** Receives process events. */
    interface IProcessMonitorCallback {
        void onForegroundActivitiesChanged(int pid, int uid, boolean foregroundActivities);

        void onProcessDied(int pid, int uid);
    }

    void init(IProcessMonitorCallback callback);

    void setDebug(boolean debug);

    void unInit();
}
