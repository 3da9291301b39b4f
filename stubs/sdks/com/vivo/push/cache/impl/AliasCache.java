package com.vivo.push.cache.impl;

import com.vivo.push.SharedPrefsHelper;
import com.vivo.push.model.SubscribeAppInfo;

/** Push SDK stand-in (no push server on this machine): the alias the app is known by; a stored alias is subscribed (status 1). */
public class AliasCache {
    public SubscribeAppInfo getAlias() {
        String alias = SharedPrefsHelper.getInstance().getAlias(TagCache.SP_NAME);
        return alias == null ? null : new SubscribeAppInfo(alias, 1, 1);
    }
}
