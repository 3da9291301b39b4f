package com.vivo.push;

import com.vivo.push.cache.impl.TagCache;

import java.util.ArrayList;
import java.util.List;

/** Push SDK stand-in (no push server on this machine): records the alias the server confirmed in the local cache. */
public final class SetAliasTask implements Runnable {
    private final PushManager manager;
    private final List<String> values;

    public SetAliasTask(PushManager manager, List<String> values) {
        this.manager = manager;
        this.values = values == null ? new ArrayList<String>() : values;
    }

    @Override
    public void run() {
        if (!values.isEmpty()) {
            SharedPrefsHelper.getInstance().setAlias(TagCache.SP_NAME, values.get(0));
        }
    }
}
