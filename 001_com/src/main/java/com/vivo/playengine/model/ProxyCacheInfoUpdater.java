/*
 * Relays proxy cache callbacks to handleCacheEventV1 of the play context, posting each one to the
 * UI thread with its code and map unchanged.
 */
package com.vivo.playengine.model;

import com.vivo.mediacache.listener.IProxyCacheListener;
import com.vivo.playengine.engine.util.base.ThreadUtils;

import java.util.Map;
import java.util.Objects;

public final class ProxyCacheInfoUpdater implements IProxyCacheListener {
    public final PlayContext playContext;

    @Override
    public final void onProxyCacheInfo(int i, Map map) {
        PlayContext playContext2 = this.playContext;
        // The null check runs on the callback thread, so a missing context throws before posting.
        Objects.requireNonNull(playContext2);
        ThreadUtils.runOnUIThread(() -> {
            playContext2.handleCacheEventV1(map, i);
        });
    }

    public ProxyCacheInfoUpdater(PlayContext playContext2) {
        this.playContext = playContext2;
    }
}
