/*
 * Per-key wait gate that keep-alive streams carry as an extra. ProxyCacheManager raises
 * alertPosition and signals the flag, and close marks the switch closed and signals.
 * checkKeepAlive waits on the flag unless settings are absent, the switch is closed or the offset
 * is below alertPosition.
 */
package com.vivo.popcorn.export.proxycache;

import com.vivo.popcorn.base.sync.SignalFlag;
import com.vivo.popcorn.base.log.LogProxy;
import com.vivo.popcorn.export.settings.SourceRecord;

public class KeepAliveSwitch {
  private static final String TAG = "KeepAliveSwitch";
  public String key;
  public SignalFlag lock;
  public boolean closed;
  public long alertPosition;
  public SourceRecord settings;
  public int failCount;

  public KeepAliveSwitch(String appId, String key) {
    this.key = key;
    alertPosition = 0;
    this.lock = new SignalFlag();
  }

  public void close() {
    closed = true;
    lock.signal();
  }

  /**
   * Each call that reaches the wait adds one to failCount, even when it throws. With
   * settings.count 3, three waits run and the fourth call closes the switch.
   */
  public boolean checkKeepAlive(long offset, boolean timeout) {
    if (settings == null) {
      return false;
    }
    if (closed
        || offset < alertPosition) {
      return false;
    }
    if (failCount >= settings.count) {
      close();
      return false;
    }
    try {
      lock.consume();
      boolean result;
      if (timeout) {
        result = !lock.awaitTimeout(settings.lastUsedTime);
      } else {
        lock.await();
        synchronized (lock) {
          result = lock.signaled;
        }
      }
      return result;
    } catch (Exception e) {
      LogProxy.warn(TAG, e.getMessage(), e);
    } finally {
      failCount++;
    }
    return false;
  }
}
