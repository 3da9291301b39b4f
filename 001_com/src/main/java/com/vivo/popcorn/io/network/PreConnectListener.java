/*
 * Passes idle connection counts, keyed by string, to a stats listener for pre-connection handling;
 * with no listener the counts are dropped.
 */
package com.vivo.popcorn.io.network;

import com.vivo.playengine.engine.util.PreConnectionManger;
import com.vivo.playengine.engine.util.base.ThreadUtils;
import com.vivo.popcorn.export.events.stats.StatsListener;

import java.util.Map;

public class PreConnectListener {

    public final StatsListener listener;

    public PreConnectListener(ClientFactory clientFactory, StatsListener listener) {
        this.listener = listener;
    }

    /**
     * The same map object is handed over, so the listener reads it later on another thread.
     */
    public void onConnectionChanged(Map<String, Integer> idleCountMap) {
        StatsListener listener = this.listener;
        if (listener != null) {
            // 在任务线程中把空闲连接数交给预连接处理
            // The work runs on the task thread, not the pool's callback thread.
            ThreadUtils.getTaskThread().execute(() -> listener.onIdleConnections(idleCountMap));
        }
    }
}
