package com.vivo.popcorn.export.proxycache;

import com.vivo.popcorn.base.seg.Segment;
import com.vivo.popcorn.cache.Files;
import com.vivo.popcorn.consts.StateDetail;

import java.util.HashMap;
import java.util.Map;

public class CacheRequest {
  public String cacheKey;
  public long length;
  public String mimeType;
  public String localPath;
  public Files files;
  public Segment segment;
  public String uri;
  public boolean useRangeRequest = false;
  public long offset = -1;

  public Segment preloadSegment;
  public Segment tailSegment;
  public StateDetail stateDetail = new StateDetail(1000);
  public Map<String, Object> params;

  /**
   * Stores a clone, so later changes to the caller's segment do not reach this request. A null
   * argument keeps the previous value.
   */
  public CacheRequest setPreloadSegment(Segment segment) {
    if (segment != null) {
      preloadSegment = segment.clone();
    }

    return this;
  }

  // the copies made here are discarded; the same instance is returned
  public CacheRequest deepCopy() {
    new StateDetail(1000);
    if (segment != null) {
      segment.clone();
    }
    if (preloadSegment != null) {
      preloadSegment.clone();
    }
    if (tailSegment != null) {
      tailSegment.clone();
    }
    if (stateDetail != null) {
      stateDetail.clone();
    }
    if (params != null && params.size() > 0) {
      new HashMap<>(params);
    }
    return this;
  }

  /**
   * The object returned is this very request, so changes to the "clone" also change the source.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return deepCopy();
  }
}
