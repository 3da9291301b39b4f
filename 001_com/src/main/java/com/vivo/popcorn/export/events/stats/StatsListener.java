package com.vivo.popcorn.export.events.stats;

import java.util.Map;

/**
 * Told, whenever the connection pool changes, how many idle connections each host has.
 */
public interface StatsListener {
    void onIdleConnections(Map<String, Integer> idleCounts);
}
