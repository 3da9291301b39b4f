/*
 * Sink for statistics: free-form string and long values by key, per-URL or per-cache-key timings,
 * counts and byte totals, start, stop, finish and cache-miss marks, errors and failures that carry
 * an exception, and JSON events. StatsBroadcaster implements it to relay each call to a list of
 * reporters.
 */
package com.vivo.popcorn.export.events.stats;

import org.json.JSONObject;

public interface StatsReporter {
  void addStringStat(String key, String value);

  void recordConnectTime(String cacheKey, long value);

  void recordFirstByteTime(String cacheKey, long value);

  void recordDownloadTime(String cacheKey, long value);

  void recordReadTime(String cacheKey, long value);

  void recordSeekTime(String cacheKey, long value);

  void recordStallTime(String cacheKey, long value);

  void recordRetryCount(String cacheKey, long count);

  void recordBytesRead(String cacheKey, long value);

  void recordBytesWritten(String cacheKey, long value);

  void recordCacheHitTime(String cacheKey, long value);

  void recordError(String cacheKey, long errorCode, Exception e);
  void recordCacheMiss(String url, long value);
  void recordStart(String url, long value);
  void recordStop(String url, long value);
  void recordJsonEvent(String key, JSONObject json);

  void recordFinish(String url, long value);
  void recordFailure(String url, long errorCode, Exception e);
  void addLongStat(String key, long value);
}
