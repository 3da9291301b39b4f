package com.vivo.vreader.novel.utils;

import com.vivo.android.base.log.VivoLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the user's behaviour between two reports: how often the app came back to the
 * foreground (hot launch) and how long it was used. AppLifecycleTracker records both and calls
 * report() each time the app leaves the foreground; a report logs the sums and starts new ones.
 */
public class NovelReportBehaviorUtil {

    private static final String TAG = "NovelReportBehaviorUtil";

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
        // The code gives no event id for these sums, so they are only logged.
        VivoLog.debug(TAG, "report: " + map);
        hotLaunchCount = 0;
        useTime = 0L;
    }
}
