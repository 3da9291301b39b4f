/*
 * Holds creation and update times, a last value starting at -1, and a percentile tracker capped at
 * weight 2000.
 */
package com.vivo.popcorn.cache2;

public final class CacheState implements CacheStore {
  public long updatedAt;
  public long createdAt;
  public long lastValue;
  //   百分位跟踪器
  public final PercentileTracker samples = new PercentileTracker(2000);

  public CacheState() {
    this.lastValue = -1;
  }
}
