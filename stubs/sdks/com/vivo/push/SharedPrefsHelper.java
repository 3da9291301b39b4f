package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Push SDK stand-in (no push server on this machine): the local cache of the app's subscribed tags and alias, in a preference file named by the
 * callers ("push_cache_sp"). PushManager.getInstance(context) gives it its context.
 */
public final class SharedPrefsHelper {
    private static final SharedPrefsHelper INSTANCE = new SharedPrefsHelper();
    private static final String KEY_TAGS = "tags";
    private static final String KEY_ALIAS = "alias";
    private volatile Context context;

    public static SharedPrefsHelper getInstance() {
        return INSTANCE;
    }

    void init(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
    }

    private SharedPreferences prefs(String name) {
        return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public synchronized List<String> getTags(String name) {
        SharedPreferences sp = prefs(name);
        return sp == null ? new ArrayList<String>() : new ArrayList<>(sp.getStringSet(KEY_TAGS, new HashSet<String>()));
    }

    public synchronized void addTags(String name, Collection<String> tags) {
        SharedPreferences sp = prefs(name);
        if (sp == null || tags == null) {
            return;
        }
        Set<String> all = new HashSet<>(sp.getStringSet(KEY_TAGS, new HashSet<String>()));
        all.addAll(tags);
        sp.edit().putStringSet(KEY_TAGS, all).apply();
    }

    public synchronized void delTags(String name, Collection<String> tags) {
        SharedPreferences sp = prefs(name);
        if (sp == null || tags == null) {
            return;
        }
        Set<String> all = new HashSet<>(sp.getStringSet(KEY_TAGS, new HashSet<String>()));
        all.removeAll(tags);
        sp.edit().putStringSet(KEY_TAGS, all).apply();
    }

    public synchronized String getAlias(String name) {
        SharedPreferences sp = prefs(name);
        return sp == null ? null : sp.getString(KEY_ALIAS, null);
    }

    public synchronized void setAlias(String name, String alias) {
        SharedPreferences sp = prefs(name);
        if (sp != null) {
            sp.edit().putString(KEY_ALIAS, alias).apply();
        }
    }

    /** Drops the alias when it is the stored one. */
    public synchronized void delAlias(String name, String alias) {
        SharedPreferences sp = prefs(name);
        if (sp != null && alias != null && alias.equals(sp.getString(KEY_ALIAS, null))) {
            sp.edit().remove(KEY_ALIAS).apply();
        }
    }
}
