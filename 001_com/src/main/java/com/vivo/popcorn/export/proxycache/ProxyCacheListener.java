package com.vivo.popcorn.export.proxycache;

/** Hears the life of a proxy cache request: start, progress, stop, success, finish and error. */
public interface ProxyCacheListener {
  void onError(CacheRequest request);

  void onFinish(CacheRequest request);

  void onProgressChanged(CacheRequest request);

  void onStart(CacheRequest request);

  void onStop(CacheRequest request);

  void onSuccess(CacheRequest request);
}
