package com.vivo.push;

import com.vivo.push.cache.impl.TagCache;

import java.util.ArrayList;
import java.util.List;

/** Push SDK stand-in (no push server on this machine): records the tags the server confirmed in the local cache. */
public final class SetTagsTask implements Runnable {
    private final PushManager manager;
    private final List<String> values;

    public SetTagsTask(PushManager manager, List<String> values) {
        this.manager = manager;
        this.values = values == null ? new ArrayList<String>() : values;
    }

    @Override
    public void run() {
        SharedPrefsHelper.getInstance().addTags(TagCache.SP_NAME, values);
    }
}
