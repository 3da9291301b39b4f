package com.quadedor.vv.baselibrary.storage;

import com.quadedor.vv.baselibrary.log.VideoLog;
import com.quadedor.vv.baselibrary.monitor.MonitorUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Start-up figures: slow page inflation times (task name to milliseconds), collected until they
 * are reported once, and the times of the first video play.
 */
public class StorageStats {
    public static volatile boolean reported;
    public static final Map<String, Long> taskTimeMap = new HashMap<>();
    /** Start-up figures of the first played video; statsDisabled is set once they are taken. */
    public static volatile boolean statsDisabled;
    public static long startupTime;
    public static long lastOpenTime;
    public static HashMap<String, Long> readTimesByName = new HashMap<>();

    /**
     * Reports the collected times once the table is full; afterwards nothing more is collected.
     */
    public static synchronized void reportIfFull() {
        if (reported || taskTimeMap.size() <= 50) {
            return;
        }
        reported = true;
        for (Map.Entry<String, Long> entry : taskTimeMap.entrySet()) {
            VideoLog.debug("ReportMonitor", "report task : " + entry.getKey() + "  time : " + entry.getValue());
            MonitorUtils.reportMonitor("page_inflate", entry.getKey(), entry.getValue().intValue(), 0, null);
        }
        taskTimeMap.clear();
    }
}
