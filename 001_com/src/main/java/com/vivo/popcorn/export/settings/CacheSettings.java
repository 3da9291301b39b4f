/*
 * Per-key cache configuration and counters; caching starts disabled and the cache file is resolved
 * lazily in the app's external cache directory.
 */
package com.vivo.popcorn.export.settings;

import com.vivo.popcorn.base.context.ContextHolder;

import java.io.File;

public class CacheSettings {
  public boolean enabled;
  public long maxAgeMillis = 172800000;
  public long maxSize;
  public long currentSize;
  public long totalHits;
  public String cacheName;
  public String cacheKey;
  public File cacheFile;

  public CacheSettings(String cacheKey) {
    this.cacheKey = cacheKey;
    this.maxSize = 500 * 1024 * 1024;
    this.currentSize = 0;
    this.totalHits = 0;
    this.enabled = false;
    this.cacheName = "proxyCache_" + cacheKey;
  }

  public File getCacheFile() {
    if (cacheFile == null) {
      // Resolved on the first call and reused afterwards; the key appears twice in the name, e.g.
      // key "abc" gives "proxyCache_abc_abc".
      cacheFile = new File(ContextHolder.instance.getContext().getExternalCacheDir(),
          cacheName + "_" + cacheKey);
    }
    return cacheFile;
  }
}
