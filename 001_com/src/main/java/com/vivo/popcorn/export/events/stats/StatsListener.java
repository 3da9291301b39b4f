package com.vivo.popcorn.export.events.stats;

/**
 * A marker interface with no methods.
 */
public interface StatsListener {
}
