/*
 * Plain mutable holder of player options for user agent, connection count, buffering, speed
 * reporting and retries.
 */
package com.vivo.popcorn.export.settings;

public class PlayerSettings {
  public String userAgent;
  public int maxConnections;
  public boolean preload;
  public long minBufferBytes;
  public long maxBufferBytes;
  public boolean evaluateSpeed;
  public boolean reportSpeed;
  public boolean enableRetry;
  public boolean retryOnFailure;
  public int maxRetryCount;
  public RangeFetchConfig rangeFetchConfig;
  /**
   * True only when a range-fetch config is set and that config enables the range fetcher; a null
   * config counts as disabled.
   */
  public boolean isRangeFetchEnabled() {
    return rangeFetchConfig != null && rangeFetchConfig.useRangeFetcher();
  }
}
