package com.vivo.vreader.novel.utils;

import com.vivo.android.base.log.VivoLog;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the user's behaviour between two reports: how often the app came back to the
 * foreground (hot launch) and how long it was used. AppLifecycleTracker records both and calls
 * report() each time the app leaves the foreground; a report sends the sums and starts new ones.
 */
public class NovelReportBehaviorUtil {

    private static final String TAG = "NovelReportBehaviorUtil";

    /**
     * Event id of this port's own; no id for this report is given in the code.
     */
    public static final String EVENT_BEHAVIOR = "novel_behavior";

    public static int hotLaunchCount = 0;
    public static long useTime = 0L;

    public static synchronized void recordHotLaunch() {
        hotLaunchCount++;
    }

    public static synchronized void recordUseTime(long time) {
        if (time > 0) {
            useTime += time;
        }
    }

    public static synchronized void report() {
        if (hotLaunchCount == 0 && useTime == 0L) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("hot_launch", String.valueOf(hotLaunchCount));
        map.put("use_time", String.valueOf(useTime));
        VivoLog.debug(TAG, "report: " + map);
        DataReportUtil.reportSingleDefault(EVENT_BEHAVIOR, map);
        hotLaunchCount = 0;
        useTime = 0L;
    }
}
