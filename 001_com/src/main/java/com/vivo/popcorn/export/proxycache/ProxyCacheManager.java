/*
 * Per-app registry of cache entries by cache key, keep-alive switches by key, and optional per-key
 * storage directories. Entries are created lazily under the manager's lock and, once registered,
 * are reused for the life of the manager. The disk cleaner is chosen once in the constructor from
 * the app's cache settings.
 */
package com.vivo.popcorn.export.proxycache;

import android.text.TextUtils;

import com.vivo.popcorn.base.cleanup.DiskCacheCleaner;
import com.vivo.popcorn.base.cleanup.ExpiringDiskCache;
import com.vivo.popcorn.base.cleanup.SizeLimitedDiskCache;
import com.vivo.popcorn.cache.Files;
import com.vivo.popcorn.export.PlayerService;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ProxyCacheManager {
  private final static String TAG = "ProxyCacheManager";
  private Map<String, ProxyCacheEntry> caches;
  private Map<String, KeepAliveSwitch> keepAliveSwitches;
  private File proxyCacheDir;
  private String appId;
  private DiskCacheCleaner autoCleaner;
  private Map<String, String> cacheDirs;

  public ProxyCacheManager(String appId) {
    // An empty or null appId falls back to a fixed default, which then selects the settings used
    // below.
    this.appId = TextUtils.isEmpty(appId) ? "com.vivo.popcorn" : appId;
    caches = new ConcurrentHashMap<String, ProxyCacheEntry>();
    keepAliveSwitches = new ConcurrentHashMap<>();
    cacheDirs = new ConcurrentHashMap<>();
    proxyCacheDir = PlayerService.get(this.appId).settings().cacheSettings.getCacheFile();
    // Only one cleaner is made. The cache mode (enabled) picks the size-based cleaner, with the
    // played (currentSize) and not-played (totalHits) limits that VideoProxyCacheManager.initConfig
    // stores; otherwise an age-based cleaner with the total size. Both use maxAgeMillis.
    if (PlayerService.get(this.appId).settings().cacheSettings.enabled) {
      // size
      autoCleaner = new SizeLimitedDiskCache(proxyCacheDir,
          PlayerService.get(this.appId).settings().cacheSettings.currentSize,
          PlayerService.get(this.appId).settings().cacheSettings.totalHits,
          PlayerService.get(this.appId).settings().cacheSettings.maxAgeMillis
      );
    } else {
      // life
      autoCleaner = new ExpiringDiskCache(proxyCacheDir,
          PlayerService.get(this.appId).settings().cacheSettings.maxSize,
          PlayerService.get(this.appId).settings().cacheSettings.maxAgeMillis);
    }
  }

  public CacheUser cache(String cacheKey) {
    return cache(cacheKey, true);
  }

  private synchronized ChainableCache innerCache(final String cacheKey, boolean force) {
    ProxyCacheEntry cache = caches.get(cacheKey);
    if (cache == null) {
      cache = new ProxyCacheEntry();
      cache.key = cacheKey;
      cache.appId = this.appId;
      String dirPath = cacheDirs.get(cacheKey);
      File saveDir;
      // A directory set through setShareFileDir is used only if it exists when the entry is first
      // made; later changes do not move a registered entry.
      if (!TextUtils.isEmpty(dirPath) && new File(dirPath).exists()) {
        saveDir = new File(dirPath);
      } else {
        saveDir = cacheDir();
      }
      // The content file lives at dir/key/key, so key abc under dir gives dir/abc/abc.
      File filesDir = new File(saveDir, cacheKey);
      File contentFile = new File(filesDir, cacheKey);
      // Each call with force false and no file returns a fresh unregistered entry whose files is
      // null.
      if (!force && !contentFile.exists()) {
        // nothing on disk: return the cache without files and without registering it
        return cache;
      }
      // From here the entry is registered, so later calls return it whatever force is.
      cache.files = new Files(contentFile, appId);
      caches.put(cacheKey, cache);
    }
    return cache;
  }

  public File cacheDir() {
    return this.proxyCacheDir;
  }

  public DiskCacheCleaner cleaner() {
    return this.autoCleaner;
  }

  public CacheUser cache(String cacheKey, boolean force) {
    return innerCache(cacheKey, force);
  }

  public ChainableCache innerCache(String cacheKey) {
    return innerCache(cacheKey, true);
  }

  public synchronized KeepAliveSwitch keepAliveSwitch(String key) {
    if (TextUtils.isEmpty(key)) {
      return null;
    }
    return keepAliveSwitches.get(key);
  }

  public synchronized void setKeepAliveSwitch(String key, KeepAliveSwitch keepAliveSwitch) {
    if (TextUtils.isEmpty(key)) {
      return;
    }
    // Replacing a key closes the old switch, which wakes its waiters; passing null only removes
    // and closes it.
    KeepAliveSwitch origin = keepAliveSwitches.remove(key);
    if (origin != null) {
      origin.close();
    }
    if (keepAliveSwitch == null) {
      return;
    }
    keepAliveSwitches.put(key, keepAliveSwitch);
  }

  public void setShareFileDir(String key, String filePath) {
    if (TextUtils.isEmpty(key) || TextUtils.isEmpty(filePath)) {
      return;
    }
    cacheDirs.put(key, filePath);
  }

  public synchronized boolean updateAlertPositionByUrl(String url, long position) {
    if (TextUtils.isEmpty(url)) {
      return false;
    }
    boolean change = false;
    Set<Map.Entry<String, KeepAliveSwitch>> entrySet = keepAliveSwitches.entrySet();
    for (Map.Entry<String, KeepAliveSwitch> entry : entrySet) {
      KeepAliveSwitch value = entry.getValue();
      // Matches on each switch's own key field, not its map key, so several switches can match one
      // url.
      if (url.equals(value.key)) {
        change = true;
        // The alert position only moves forward. With alertPosition 500, position 300 leaves it
        // unchanged, yet the method still returns true because a switch matched.
        if (position > value.alertPosition) {
          value.alertPosition = position;
          value.lock.signal();
        }
      }
    }
    return change;
  }
}
