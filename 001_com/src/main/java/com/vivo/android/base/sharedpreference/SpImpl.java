/*
 * Wraps one private SharedPreferences file with int and boolean writes, removal and int reads;
 * each write opens its own editor and commits with apply.
 */
package com.vivo.android.base.sharedpreference;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.List;

public class SpImpl implements SpStore {
    public SharedPreferences preferences;
    /** The same preferences under the name the browser pages read them by. */
    public SharedPreferences sharedPreferences;
    public HashMap<String, List<?>> cache;

    public SpImpl(Context context, String file) {
        this.preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        this.sharedPreferences = preferences;
        this.cache = new HashMap<>();
    }

    public void putInt(String key, int value) {
        // apply updates the in-memory values at once and writes to disk in the background without
        // reporting failure.
        preferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    public int getInt(String key, int defaultValue) {
        // Returns defaultValue when the key is absent.
        return preferences.getInt(key, defaultValue);
    }
}
