/*
 * Supplies one shared cache-window callback that only casts the delivered object to a cache
 * resource, throwing if it is anything else.
 */
package com.vivo.playengine.preload.v2;

import com.vivo.playengine.preload.CacheSlidingWindow;

public final class NoopResourceCallback implements CacheSlidingWindow.Callback {
    public static final NoopResourceCallback INSTANCE = new NoopResourceCallback();

    @Override
    public final void callback(Object obj) {
        CacheSlidingWindow.CacheResource resource = (CacheSlidingWindow.CacheResource) obj;
    }
}
