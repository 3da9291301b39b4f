/*
 * Carries one proxy cache request: key, URI, length, MIME type, local path, Files object, main,
 * preload and tail segments, state detail and free-form params. clone returns deepCopy.
 */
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
   * Stores segment.clone() rather than the argument, and a null argument leaves the current
   * preload segment in place. Returns this for chaining.
   */
  public CacheRequest setPreloadSegment(Segment segment) {
    if (segment != null) {
      preloadSegment = segment.clone();
    }

    return this;
  }

  // returns a new request; segments, state and params are copied rather than shared
  public CacheRequest deepCopy() {
    CacheRequest copy = new CacheRequest();
    copy.cacheKey = cacheKey;
    copy.length = length;
    copy.mimeType = mimeType;
    copy.localPath = localPath;
    // Assigned by reference, so the copy and the source share one Files object.
    copy.files = files;
    copy.uri = uri;
    copy.useRangeRequest = useRangeRequest;
    copy.offset = offset;
    // Set first so the copy has a state object even when the source's stateDetail is null.
    copy.stateDetail = new StateDetail(1000);
    if (segment != null) {
      copy.segment = segment.clone();
    }
    if (preloadSegment != null) {
      copy.preloadSegment = preloadSegment.clone();
    }
    if (tailSegment != null) {
      copy.tailSegment = tailSegment.clone();
    }
    if (stateDetail != null) {
      copy.stateDetail = stateDetail.clone();
    }
    if (params != null) {
      // Shallow copy: the values in params are shared with the source.
      copy.params = new HashMap<>(params);
    }
    return copy;
  }

  /**
   * The object returned is a separate request, so changes to the clone do not change the source.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return deepCopy();
  }
}
