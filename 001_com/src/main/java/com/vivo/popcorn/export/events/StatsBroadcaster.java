/*
 * Forwards every StatsReporter call unchanged to each reporter in its listeners list, in list
 * order, so several reporters can sit behind one StatsReporter reference. Every method is
 * synchronized on the broadcaster, so deliveries from different threads never interleave, and each
 * reporter's callback runs while that monitor is held. The methods differ only in which reporter
 * method they call and which arguments they pass through.
 */
package com.vivo.popcorn.export.events;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.vivo.popcorn.export.events.stats.StatsReporter;

public class StatsBroadcaster implements StatsReporter {
  /**
   * A plain ArrayList that the shown code only reads. Calls made while it is empty do nothing, and
   * a reporter added twice receives each event twice.
   */
  public List<StatsReporter> listeners;

  public StatsBroadcaster() {
    listeners = new ArrayList<StatsReporter>();
  }

  @Override
  public synchronized void addStringStat(String key, String value) {
    // A reporter that throws ends the loop, so the reporters after it miss that event; the same
    // holds for every method here.
    for (StatsReporter statsListener : listeners) {
      statsListener.addStringStat(key, value);
    }
  }

  @Override
  public synchronized void recordConnectTime(String url, long time) {
    for (StatsReporter statsListener : listeners) {
      statsListener.recordConnectTime(url, time);
    }
  }

  @Override
  public synchronized void recordFirstByteTime(String url, long time) {
    for (StatsReporter statsListener : listeners) {
      statsListener.recordFirstByteTime(url, time);
    }
  }

  @Override
  public synchronized void recordDownloadTime(String url, long time) {
    for (StatsReporter statsListener : listeners) {
      statsListener.recordDownloadTime(url, time);
    }
  }

  @Override
  public synchronized void recordReadTime(String url, long time) {
    for (StatsReporter statsListener : listeners) {
      statsListener.recordReadTime(url, time);
    }
  }

  @Override
  public synchronized void recordSeekTime(String url, long time) {
    for (StatsReporter statsListener : listeners) {
      statsListener.recordSeekTime(url, time);
    }
  }

  @Override
  public synchronized void recordStallTime(String url, long time) {
    for (StatsReporter statsListener : listeners) {
      statsListener.recordStallTime(url, time);
    }
  }

  @Override
  public synchronized void recordRetryCount(String url, long count) {
    for (StatsReporter statsListener : listeners) {
      statsListener.recordRetryCount(url, count);
    }
  }

  @Override
  public synchronized void recordBytesRead(String url, long bytes) {
    for (StatsReporter statsListener : listeners) {
      statsListener.recordBytesRead(url, bytes);
    }
  }

  @Override
  public synchronized void recordBytesWritten(String url, long bytes) {
    for (StatsReporter statsListener : listeners) {
      statsListener.recordBytesWritten(url, bytes);
    }
  }

  @Override
  public synchronized void recordCacheHitTime(String url, long time) {
    for (StatsReporter statsListener : listeners) {
      statsListener.recordCacheHitTime(url, time);
    }
  }

  /**
   * The exception object is passed as is to each reporter, and a null e is forwarded without a
   * check.
   */
  @Override
  public synchronized void recordError(String url, long code, Exception e) {
    for (StatsReporter statsListener : listeners) {
      statsListener.recordError(url, code, e);
    }
  }

  @Override
  public synchronized void recordCacheMiss(String url, long code) {
    for (StatsReporter statsListener : listeners) {
      statsListener.recordCacheMiss(url, code);
    }
  }
  @Override
  public synchronized void recordStart(String url, long code) {
    for (StatsReporter statsListener : listeners) {
      statsListener.recordStart(url, code);
    }
  }
  @Override
  public synchronized void recordStop(String url, long code) {
    for (StatsReporter statsListener : listeners) {
      statsListener.recordStop(url, code);
    }
  }

  /**
   * The parameter is named urlAndCacheKey here but is passed straight through as the interface's
   * key argument. The same JSONObject instance reaches every reporter, so a change one reporter
   * makes to it is seen by the next.
   */
  @Override
  public synchronized void recordJsonEvent(String urlAndCacheKey, JSONObject jsonObject) {
    for (StatsReporter statsListener : listeners) {
      statsListener.recordJsonEvent(urlAndCacheKey, jsonObject);
    }
  }
  @Override
  public synchronized void recordFinish(String url, long code) {
    for (StatsReporter statsListener : listeners) {
      statsListener.recordFinish(url, code);
    }
  }
  /**
   * Passes the code and exception the same way recordError does, but to a separate reporter
   * method.
   */
  @Override
  public synchronized void recordFailure(String url, long code, Exception e) {
    for (StatsReporter statsListener : listeners) {
      statsListener.recordFailure(url, code, e);
    }
  }
  @Override
  public synchronized void addLongStat(String key, long value) {
    for (StatsReporter statsListener : listeners) {
      statsListener.addLongStat(key, value);
    }
  }
}
