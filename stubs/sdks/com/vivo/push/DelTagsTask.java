package com.vivo.push;

import com.vivo.push.cache.impl.TagCache;

import java.util.ArrayList;
import java.util.List;

/** Push SDK stand-in (no push server on this machine): forgets the tags the server removed in the local cache. */
public final class DelTagsTask implements Runnable {
    private final PushManager manager;
    private final List<String> values;

    public DelTagsTask(PushManager manager, List<String> values) {
        this.manager = manager;
        this.values = values == null ? new ArrayList<String>() : values;
    }

    @Override
    public void run() {
        SharedPrefsHelper.getInstance().delTags(TagCache.SP_NAME, values);
    }
}
