package com.vivo.push.cache.impl;

import com.vivo.push.SharedPrefsHelper;

import java.util.List;

/** Push SDK stand-in (no push server on this machine): the tags the app is subscribed to. */
public class TagCache {
    public static final String SP_NAME = "push_cache_sp";

    public List<String> getTags() {
        return SharedPrefsHelper.getInstance().getTags(SP_NAME);
    }
}
