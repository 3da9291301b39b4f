/*
 * Wraps the Files storage for one cache key and hands out CacheStream readers over it. While files
 * is null, size and state queries fall back to -1, 0, false or null. openReader picks the reader
 * by type: 0 uses openDisk, 2 openShare, 3 openNet, and any other value open. For type 3 and the
 * open branch, a pending activeReader is reused under lock while it still matches.
 * openKeepAliveReader builds on openReader and tags the stream with keep-alive data.
 */
package com.vivo.popcorn.export.proxycache;

import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.cache.CacheStream;
import com.vivo.popcorn.cache.Files;
import com.vivo.popcorn.cache.MixedBytesReader;
import com.vivo.popcorn.cache.NetBytesReader;
import com.vivo.popcorn.export.PlayerService;

import java.util.Map;

public class ProxyCacheEntry implements ChainableCache<ProxyCacheEntry> {
  public Files files;
  public String key;
  public String appId;
  public boolean useRangeRequest;
  public PreloadTask preloadTask;
  public CacheStream activeReader;
  public Object lock = new Object();


  public ProxyCacheEntry() {
    this.preloadTask = new PreloadTask(this);
  }

  @Override
  public long totalSize() {
    return files != null ? files.totalSize() : -1;
  }

  @Override
  public long length() {
    return files != null ? files.available(0L) : 0;
  }

  @Override
  public boolean complete() {
    return files != null ? files.complete() : false;
  }

  @Override
  public String path() {
    return files != null ? files.path() : null;
  }

  @Override
  public PreloadTask preload() {
    return this.preloadTask;
  }

  public CacheStream openReader(long offset, long stopAt, int type) {
    if (files == null) {
      return null;
    }
    if (type != 0) {
      if (type == 2) {
        return files.openShare(offset, stopAt);
      }

      if (type == 3) {
        // the pending reader is handed out once if it still matches, otherwise closed
        synchronized (lock) {
          try {
            if (activeReader != null) {
              // Reuse needs a NetBytesReader that starts at offset and has downloaded nothing past
              // its start; the end is not compared.
              if (activeReader instanceof NetBytesReader && (activeReader.getSegment().start == offset && activeReader.getDownloaded() == activeReader.getSegment().start)) {
                return activeReader;
              }
              Utils.closeQuietly(activeReader);
            }
          } finally {
            activeReader = null;
          }
        }
        return files.openNet(offset, stopAt);
      }
      // The other types follow the same hand-out-once rule, but the reader must be a
      // MixedBytesReader and its end must also equal stopAt.
      synchronized (lock) {
        try {
          if (activeReader != null) {
            if (activeReader instanceof MixedBytesReader && (activeReader.getSegment().start == offset && activeReader.getSegment().end == stopAt && activeReader.getDownloaded() == activeReader.getSegment().start)) {
              return activeReader;
            }
            Utils.closeQuietly(activeReader);
          }
        } finally {
          activeReader = null;
        }
      }
      return files.open(offset, stopAt);
    } else {
      return files.openDisk(offset, stopAt);
    }
  }

  public final CacheStream openKeepAliveReader(long offset, long stopAt, int type, String sourceKey, Map<String, Object> transParams, Map<String, String> headers) {
    // Only types 1 and 3 are served, and type 1 goes through the files.open branch of openReader.
    if (type != 3 && type != 1) {
      return null;
    }
    CacheStream stream = openReader(offset, stopAt, type);
    if (stream == null) {
      return null;
    }
    Segment seg = new Segment();
    seg.start = offset;
    seg.end = stopAt;
    stream.setRange(seg);
    // May be null, because keepAliveSwitch returns null for an empty sourceKey or for one with no
    // registered switch.
    KeepAliveSwitch switchCtrl = PlayerService.get(appId).proxyCache().keepAliveSwitch(sourceKey);
    stream.putExtra("keepAliveCtrl", switchCtrl);
    stream.putExtra("cache_key", key);
    stream.putExtra("unique_key", sourceKey);
    stream.putExtra("trans_params", transParams);
    stream.putExtra("appId", appId);
    stream.putExtra("use_range_request", useRangeRequest);
    stream.putExtra("map_headers", headers);

    stream.flush();
    return stream;
  }

  @Override
  public CacheUser setUri(String uri) {
    if (files == null) {
      return null;
    }
    files.setUri(uri);
    return this;
  }

  /**
   * Same as setUri. Both return null instead of this when files is null, so a chained call on the
   * result needs a null check.
   */
  public ChainableCache setFileUri(String uri) {
    if (files == null) {
      return null;
    }
    files.setUri(uri);
    return this;
  }

  public ChainableCache setSeedUri(String uri) {
    if (files == null) {
      return null;
    }
    files.setSeedUri(uri);
    return this;
  }
}
