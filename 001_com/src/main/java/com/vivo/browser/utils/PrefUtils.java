/*
 * Wraps the app's default SharedPreferences in one lazily made instance that reads ints, longs and
 * booleans and writes booleans.
 */
package com.vivo.browser.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.vivo.browser.utils.proxy.AppContextProxy;

/** Reads and writes the app's default shared preferences. */
public class PrefUtils {
    private static volatile PrefUtils sInstance;
    /**
     * Fetched once in the constructor, from the app context, and reused for every read and write.
     */
    private final SharedPreferences preferences;

    private PrefUtils() {
        preferences = PreferenceManager.getDefaultSharedPreferences(AppContextProxy.getContext());
    }

    public static PrefUtils getInstance() {
        // Double-checked locking: the volatile field lets callers skip the lock once set, and the
        // second check stops two threads from each building an instance.
        if (sInstance == null) {
            synchronized (PrefUtils.class) {
                if (sInstance == null) {
                    sInstance = new PrefUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns defaultValue when the key is absent; a value stored under the key as another type
     * makes the platform throw ClassCastException.
     */
    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply writes to disk in the background and returns at once; a getBoolean right after
        // already sees the new value in memory.
        preferences.edit().putBoolean(key, value).apply();
    }
}
