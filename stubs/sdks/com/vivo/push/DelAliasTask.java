package com.vivo.push;

import com.vivo.push.cache.impl.TagCache;

import java.util.ArrayList;
import java.util.List;

/** Push SDK stand-in (no push server on this machine): forgets the alias the server removed in the local cache. */
public final class DelAliasTask implements Runnable {
    private final PushManager manager;
    private final List<String> values;

    public DelAliasTask(PushManager manager, List<String> values) {
        this.manager = manager;
        this.values = values == null ? new ArrayList<String>() : values;
    }

    @Override
    public void run() {
        for (String alias : values) {
            SharedPrefsHelper.getInstance().delAlias(TagCache.SP_NAME, alias);
        }
    }
}
