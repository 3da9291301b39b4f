/*
 * Evicts cached media by stream. Spans are grouped under a stream key, which is the span key cut
 * at the HLS delimiter. Each stream keeps the last-touch time of its most recently added span.
 * When the tracked size plus the space needed exceeds maxBytes, or more than 100 streams are held,
 * evictSpans removes spans one at a time from the least recently touched stream. It remembers that
 * stream in currentKey for later passes. The cache drives this through onStartFile, onSpanAdded,
 * onSpanRemoved and onSpanTouched; the first two can trigger eviction, and removal keeps
 * currentSize and both maps in step.
 */
package com.vivo.playersdk.common.cache;

import android.text.TextUtils;

import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheEvictor;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.vivo.playersdk.common.LogEx;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeSet;

/**
 * A cache eviction policy that evicts spans of the least recently used stream when the cache
 * is full.
 */
public final class LeastRecentlyUsedSpanEvictor implements CacheEvictor, Comparator<CacheSpan> {

  /**
   * Per-stream time of the most recently added span, used to find the least recently used stream.
   */
  public final HashMap<String, StreamTimestamp> timestampsByKey;
  /**
   * Per-stream spans sorted by this class's compare; a stream appears here only while it still has
   * spans.
   */
  public final HashMap<String, TreeSet<CacheSpan>> spansByKey;
  public final long maxBytes;
  /**
   * Sum of the lengths of all tracked spans, compared against maxBytes.
   */
  public long currentSize;
  /**
   * The stream eviction is currently draining; it is kept across calls and cleared when that
   * stream becomes empty.
   */
  public String currentKey;

  /**
   * @param maxBytes The maximum number of bytes that the cache should use.
   */
  public LeastRecentlyUsedSpanEvictor(long maxBytes) {
    this.maxBytes = maxBytes;
    this.spansByKey = new HashMap<>();
    this.timestampsByKey = new HashMap<>();
  }

  @Override
  public boolean requiresCacheSpanTouches() {
    return true;
  }

  @Override
  public void onCacheInitialized() {
    // Do nothing.
  }

  @Override
  public void onStartFile(Cache cache, String key, long position, long length) {
    // Frees room for length bytes about to be written; no span is excluded.
    evictSpans(cache, length, null);
  }

  @Override
  public void onSpanAdded(Cache cache, CacheSpan span) {
    if (span == null) {
      LogEx.e("LRUSEvictor", "onSpanAdded, span is null");
      return;
    }
    if (TextUtils.isEmpty(span.key)) {
      LogEx.e("LRUSEvictor", "span.key is null or empty");
      return;
    }
    String key = getKey(span);
    StreamTimestamp streamTimestamp = timestampsByKey.get(key);
    if (streamTimestamp != null) {
      // The stream takes this span's last-touch time even when it is smaller than the time already
      // stored.
      streamTimestamp.lastTouchTimestamp = span.lastTouchTimestamp;
    } else {
      streamTimestamp = new StreamTimestamp();
      streamTimestamp.lastTouchTimestamp = span.lastTouchTimestamp;
      timestampsByKey.put(key, streamTimestamp);
    }

    boolean isInTree = false;
    TreeSet<CacheSpan> treeSet = spansByKey.get(key);
    if (treeSet != null) {
      // TreeSet.add returns false when compare finds an equal span, for example another span at
      // the same position in a non-m3u8 stream; that span's length is then not counted.
      isInTree = treeSet.add(span);
    } else {
      TreeSet<CacheSpan> spansTree = new TreeSet<>(this);
      spansTree.add(span);
      spansByKey.put(key, spansTree);
      isInTree = true;
    }

    if (isInTree) {
      currentSize += span.length;
    }

    // requiredSpace 0 evicts only while the cache is already over a limit; the new span is passed
    // in so it is skipped when it sorts first in its own stream.
    evictSpans(cache, 0, span);
  }

  @Override
  public void onSpanRemoved(Cache cache, CacheSpan span) {
    if (span == null) {
      LogEx.e("LRUSEvictor", "onSpanRemoved, span is null");
      return;
    }
    boolean isSucc = true;
    String key = getKey(span);

    if (!spansByKey.containsKey(key)) {
      isSucc = false;
      LogEx.e("LRUSEvictor", "remove span error, no stream in the map.");
    } else {
      TreeSet<CacheSpan> treeSet = spansByKey.get(key);
      boolean remove = treeSet.remove(span);
      if (!remove) {
        isSucc = false;
        LogEx.e("LRUSEvictor", "remove span error, span is not in the stream.");
      } else {
        // An emptied stream leaves both maps, so findLeastRecentKey no longer sees it, and
        // currentKey is cleared so the next eviction picks a fresh stream.
        if (treeSet.size() == 0) {
          spansByKey.remove(key);
          timestampsByKey.remove(key);
          if (key.equals(currentKey)) {
            currentKey = null;
          }
        }
      }
    }

    // Only a span that was actually tracked reduces currentSize, matching onSpanAdded, which
    // counts only spans the set accepted.
    if (isSucc) {
      currentSize -= span.length;
    }
  }

  @Override
  public void onSpanTouched(Cache cache, CacheSpan oldSpan, CacheSpan newSpan) {
    // A touch is handled as a removal followed by an addition, so the stream's time moves to the
    // new span's time and eviction may run.
    onSpanRemoved(cache, oldSpan);
    onSpanAdded(cache, newSpan);
  }

  @Override
  public int compare(CacheSpan lhs, CacheSpan rhs) {
    String lhsKey = getKey(lhs);
    String rhsKey = getKey(rhs);
    // Sets hold a single stream each, so keys normally match; differing keys still get a
    // consistent order by string comparison.
    if (!lhsKey.equals(rhsKey)) {
      LogEx.e("LRUSEvictor", "two spans have different key, left key: " + lhsKey + ", right key: "
              + rhsKey);
      return lhsKey.compareTo(rhsKey);
    }
    // m3u8 streams order spans by last-touch time, with ties broken by the span's own ordering.
    // Other streams order by byte position alone, so two spans at the same position count as
    // equal.
    if (lhsKey.toLowerCase().endsWith(".m3u8")) {
      if (lhs.lastTouchTimestamp - rhs.lastTouchTimestamp == 0) {
        return lhs.compareTo(rhs);
      }
      return lhs.lastTouchTimestamp < rhs.lastTouchTimestamp ? -1 : 1;
    } else {
      // Example: positions 0, 4096 and 8192 sort in that order, so first() is 0 and last() is
      // 8192.
      long length = lhs.position - rhs.position;
      if (length == 0) {
        return 0;
      }
      return lhs.position - rhs.position < 0 ? -1 : 1;
    }
  }

  /**
   * Evicts spans by the least recently used order until there is enough space for
   * {@code requiredSpace}.
   *
   * @param cache The cache from which to remove files.
   * @param requiredSpace The required amount of space.
   * @param ignoreSpan The span to ignore when evicting spans.
   */
  public final void evictSpans(Cache cache, long requiredSpace, CacheSpan ignoreSpan) {
    // This also trims the cache to at most 100 streams, whatever their size. Each pass removes at
    // most one span and depends on onSpanRemoved shrinking currentSize or spansByKey. A pass that
    // finds no span breaks out of the loop.
    while (currentSize + requiredSpace > maxBytes
            || spansByKey.size() > 100) {
      CacheSpan leastRecentlyUsed = null;
      if (currentKey != null) {
        boolean hasObtainedLeastKey = false;
        // If the current stream is the one just added to, eviction switches to the least recently
        // touched stream when that is a different one. Example: A was touched at 100 and B at 200;
        // with a span added to current stream B, eviction moves to A.
        if (ignoreSpan != null && currentKey.equals(getKey(ignoreSpan))) {
          hasObtainedLeastKey = true;
          String curLeastKey = findLeastRecentKey();
          if (curLeastKey != null && !curLeastKey.equals(currentKey)) {
            currentKey = curLeastKey;
          }
        }
        TreeSet<CacheSpan> treeSet = spansByKey.get(currentKey);
        if (treeSet != null && treeSet.size() > 0) {
          // Within the stream being written, eviction starts from the front.
          if (ignoreSpan != null && currentKey.equals(getKey(ignoreSpan))) {
            leastRecentlyUsed = treeSet.first();
            // Skips the span being added when it sorts first; if no span follows it, higher
            // returns null and the loop ends.
            if (compare(leastRecentlyUsed, ignoreSpan) == 0) {
              leastRecentlyUsed = treeSet.higher(leastRecentlyUsed);
            }
          } else {
            // For any other stream, the last span is evicted first: the highest position, or for
            // m3u8 keys the most recently touched span.
            leastRecentlyUsed = treeSet.last();
          }
        } else {
          // The stream was chosen because of the added span and has no spans left, so eviction
          // stops instead of searching further.
          if (hasObtainedLeastKey) {
            return;
          } else {
            currentKey = findLeastRecentKey();
            if (currentKey != null) {
              treeSet = spansByKey.get(currentKey);
              if (treeSet != null && treeSet.size() != 0) {
                if (ignoreSpan != null && currentKey.equals(getKey(ignoreSpan))) {
                  leastRecentlyUsed = treeSet.first();
                } else {
                  leastRecentlyUsed = treeSet.last();
                }
              }
            }
          }
        }
      } else {
        currentKey = findLeastRecentKey();
        if (currentKey != null) {
          TreeSet<CacheSpan> treeSet = spansByKey.get(currentKey);
          if (treeSet != null && treeSet.size() != 0) {
            if (ignoreSpan != null && currentKey.equals(getKey(ignoreSpan))) {
              leastRecentlyUsed = treeSet.first();
            } else {
              leastRecentlyUsed = treeSet.last();
            }
          }
        }
      }
      if (leastRecentlyUsed != null) {
        cache.removeSpan(leastRecentlyUsed);
      } else {
        break;
      }
    }
  }

  public final String findLeastRecentKey() {
    long minTimestamp = Long.MAX_VALUE;
    String leastKey = null;
    Iterator<Map.Entry<String, StreamTimestamp>> iterator = timestampsByKey.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<String, StreamTimestamp> entry = iterator.next();
      String key = entry.getKey();
      StreamTimestamp streamTimestamp = entry.getValue();
      if (key == null || streamTimestamp == null) {
        continue;
      }
      // Strict less-than keeps the first of several equal timestamps in HashMap iteration order,
      // which is unspecified; an empty map gives null.
      if (streamTimestamp.lastTouchTimestamp < minTimestamp) {
        minTimestamp = streamTimestamp.lastTouchTimestamp;
        leastKey = key;
      }
    }
    return leastKey;
  }

  public final String getKey(CacheSpan span) {
    // Example: the key 'abc-exoplayer-m3u8-cache-delimiter-7' yields 'abc', while a key without
    // the delimiter is its own stream.
    int index = span.key.indexOf("-exoplayer-m3u8-cache-delimiter-");
    if (index == -1) {
      return span.key;
    }
    return span.key.substring(0, index);
  }

  public final class StreamTimestamp {
    public long lastTouchTimestamp;
  }
}
