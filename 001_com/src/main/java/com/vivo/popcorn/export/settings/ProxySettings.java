/*
 * Groups player, cache and network settings with a per-source record map, all created in the
 * constructor so none start out null.
 */
package com.vivo.popcorn.export.settings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProxySettings {
  public PlayerSettings playerSettings;
  public CacheSettings cacheSettings;
  public NetworkSettings network;
  public Map<String, SourceRecord> sourceRecords;

  public ProxySettings(String cacheKey) {
    playerSettings = new PlayerSettings();
    cacheSettings = new CacheSettings(cacheKey);
    network = new NetworkSettings();
    // ConcurrentHashMap allows concurrent updates but rejects null keys and values.
    sourceRecords = new ConcurrentHashMap<>();
  }

}
