/*
 * Preloads one byte segment into its owner's cache files through a Fetcher. runPreload stops any
 * previous fetcher, then configures the files and a new fetcher. When the segment is already
 * cached, it replays fetch-state callbacks; otherwise it narrows the segment to the first uncached
 * range and starts fetching. The owner must be a ProxyCacheEntry, since runPreload casts it.
 */
package com.vivo.popcorn.export.proxycache;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.cache.FetchStateDispatcher;
import com.vivo.popcorn.cache.Fetcher;
import com.vivo.popcorn.cache.Files;

import java.util.Map;

public class PreloadTask {
  public ChainableCache owner;
  public Segment segment;
  public String cacheKey;
  public Map<String, String> headers;
  public Map<String, Object> transParams;
  public Map<String, Object> extras;
  public long limitBufferSize;
  public Fetcher fetcher;

  public PreloadTask(ChainableCache cache) {
    this.owner = cache;
  }

  public void runPreload() {
    stopFetcher();
    final Files files = ((ProxyCacheEntry) owner).files;
    if (files == null) {
      return;
    }
    String seedUrl = transParams == null ? null : AdSdkUtils.getStringParam(transParams, "seel_url");
    files.setSeedUri(seedUrl);
    files.setCacheKey(cacheKey);
    files.setLimitBufferSize(limitBufferSize);
    boolean useRangeRequest = AdSdkUtils.isUseRangeRequest(extras);
    // Loader 1 is chosen when extras ask for range requests, and loader 0 otherwise.
    int loader = useRangeRequest ? 1 : 0;
    fetcher = files.newFetcher(
        loader);
    fetcher.setParam("appId", files.appId());
    fetcher.setParam("cache_key", ((ProxyCacheEntry) owner).key);
    fetcher.setParam("map_headers", headers);
    fetcher.setParam("trans_params", transParams);
    fetcher.setParam("is_preload", true);
    fetcher.fetch(segment, null);
    FetchStateDispatcher dispatcher = fetcher.getCallback();
    Segment fetchSeg = fetcher.getFetchedSegment();
    // Already cached: the fetched segment takes the requested end, or the last byte index when its
    // size is invalid. The dispatcher then sees start, pause, prepare and resume, and start is
    // never called.
    if (files.cached(segment)) {
      fetchSeg.end = segment.end;
      if (fetchSeg.invalidSize()) {
        fetchSeg.end = files.length() - 1;
      }
      if (dispatcher != null) {
        dispatcher.dispatchStart(fetcher);
        dispatcher.onPause(fetcher);
        dispatcher.onPrepare(fetcher);
        dispatcher.onResume(fetcher);
      }
      return;
    }
    Segment blankSeg = files.blank(segment.start);
    if (blankSeg == null) {
      return;
    }

    long start = blankSeg.start;
    long end = blankSeg.end;
    // A blank end of -1 or beyond a bounded request is clamped. A blank 400..-1 with request 0..799
    // gives 400..799.
    end =
        segment.end != -1 && (end > segment.end || end == -1) ? segment.end : end;
    if (end != -1 && start > end) {
      return;
    }

    // Writes the narrowed range back into the segment field, so a later run starts from this
    // range.
    segment.start = start;
    segment.end = end;

    fetcher.fetch(segment, null);

    fetcher.start();
  }

  public void stopFetcher() {
    if (fetcher != null) {
      fetcher.stop();
      fetcher = null;
    }
  }
}
