package com.quadedor.vv.baselibrary.superutils;

import com.quadedor.vv.baselibrary.log.VideoLog;

import java.util.HashMap;
import java.util.Map;

/**
 * Network flux statistics of the request layer: when a request to a url started, and how many
 * bytes its replies brought in total.
 */
public class NetFluxStatManager {
    private static final String TAG = "NetFluxStatManager";
    private static final NetFluxStatManager INSTANCE = new NetFluxStatManager();

    private final Map<String, Long> startTimes = new HashMap<>();
    private final Map<String, Long> loadedBytes = new HashMap<>();

    public static NetFluxStatManager getInstance() {
        return INSTANCE;
    }

    /** A request to url started at start (epoch milliseconds). */
    public synchronized void addStatItem(String url, long start) {
        startTimes.put(url, start);
    }

    /** A reply of size bytes to url was loaded. */
    public synchronized void notifyNetLoader(String url, int size) {
        Long total = loadedBytes.get(url);
        long sum = (total == null ? 0 : total) + size;
        loadedBytes.put(url, sum);
        Long start = startTimes.remove(url);
        long cost = start == null ? -1 : System.currentTimeMillis() - start;
        VideoLog.debug(TAG, "url: " + url + ", size: " + size + ", total: " + sum + ", cost: " + cost);
    }
}
