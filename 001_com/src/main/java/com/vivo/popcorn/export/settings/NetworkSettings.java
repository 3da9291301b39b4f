package com.vivo.popcorn.export.settings;

/**
 * How the proxy's HTTP clients connect: timeouts (milliseconds), HTTP/2, the HTTPDNS account,
 * whether the system proxy may be used, and the range fetch settings. VideoProxyCacheManager
 * fills it from the cache config; ClientFactory builds each client from it.
 */
public class NetworkSettings {
  public long readTimeout = 60000;
  public long connTimeout = 60000;
  public boolean http2 = true;
  public long pingInterval = -1;
  public int streamWindowSize = -1;
  public boolean dnsResolveFailedRetry;
  public String httpdnsAccountId;
  public boolean proxy = true;
  public boolean evaluateNetworkSpeed;
  public boolean capturePrivateInfo;
  public RangeFetchConfig rangeFetchConfig;

  /** False when no range-fetch config is set. */
  public boolean isRangeFetchEnabled() {
    return rangeFetchConfig != null && rangeFetchConfig.useRangeFetcher();
  }
}
