/*
 * Fans each proxy cache callback out to every listener in the list, in list order, passing the
 * same CacheRequest. The copy-on-write list lets listeners be added or removed while a dispatch
 * runs, and each loop walks the snapshot taken when it began.
 */
package com.vivo.popcorn.export.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.vivo.popcorn.export.proxycache.CacheRequest;
import com.vivo.popcorn.export.proxycache.ProxyCacheListener;

public class ProxyListenerBroadcaster implements ProxyCacheListener {
  /**
   * A listener that throws stops delivery to the listeners after it, and the exception reaches the
   * caller.
   */
  public List<ProxyCacheListener> listeners = new CopyOnWriteArrayList<>();

  @Override
  public void onError(CacheRequest request) {
    for (ProxyCacheListener listener : listeners) {
      listener.onError(request);
    }
  }

  @Override
  public void onFinish(CacheRequest request) {
    for (ProxyCacheListener listener : listeners) {
      listener.onFinish(request);
    }
  }

  @Override
  public void onProgressChanged(CacheRequest request) {
    for (ProxyCacheListener listener : listeners) {
      listener.onProgressChanged(request);
    }
  }

  @Override
  public void onStart(CacheRequest request) {
    for (ProxyCacheListener listener : listeners) {
      listener.onStart(request);
    }
  }

  @Override
  public void onStop(CacheRequest request) {
    for (ProxyCacheListener listener : listeners) {
      listener.onStop(request);
    }
  }

  @Override
  public void onSuccess(CacheRequest request) {
    for (ProxyCacheListener listener : listeners) {
      listener.onSuccess(request);
    }
  }
}
