/*
 * Provides one process-wide CacheManager, created on the first getInstance, holding a CacheState
 * store and a DefaultBandwidthMeter.
 */
package com.vivo.popcorn.cache2;

import com.vivo.popcorn.bandwidth.meter.BandwidthMeter;
import com.vivo.popcorn.bandwidth.meter.DefaultBandwidthMeter;

public class CacheManager {
  // 单例模式
  public static volatile CacheManager instance;
  public CacheStore store;
  public BandwidthMeter bandwidthMeter;

  public CacheManager() {
    this.store = new CacheState();
    this.bandwidthMeter = new DefaultBandwidthMeter();
  }

  public static CacheManager getInstance() {
    // The volatile read lets later calls skip the lock, and the second check stops two racing
    // threads from both creating an instance.
    if (instance == null) {
      synchronized (CacheManager.class) {
        if (instance == null) {
          instance = new CacheManager();
        }
      }
    }
    return instance;
  }
}
