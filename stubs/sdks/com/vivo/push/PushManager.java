package com.vivo.push;

import android.content.Context;

import com.vivo.push.cache.impl.AliasCache;
import com.vivo.push.cache.impl.TagCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Push SDK stand-in (no push server on this machine): the client's local state (tag and alias caches) and its task thread. */
public final class PushManager {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private static volatile PushManager sInstance;

    public final Context context;
    public final TagCache tagCache = new TagCache();
    public final AliasCache aliasCache = new AliasCache();

    private PushManager(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        SharedPrefsHelper.getInstance().init(this.context);
    }

    public static PushManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PushManager.class) {
                if (sInstance == null) {
                    sInstance = new PushManager(context);
                }
            }
        }
        return sInstance;
    }
}
