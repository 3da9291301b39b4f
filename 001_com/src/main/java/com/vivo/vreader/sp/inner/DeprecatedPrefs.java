/*
 * Read-only wrapper over a store that a subclass must assign to prefs, as AppSharedPrefs does in
 * its constructor.
 */
package com.vivo.vreader.sp.inner;

import com.vivo.vreader.common.sp.SpStore;

@Deprecated
public class DeprecatedPrefs {
    public SpStore prefs;

    /**
     * Each getter throws RuntimeException while prefs is null, then passes the key and default
     * straight to the store.
     */
    public boolean contains(String key) {
        if (prefs == null) {
            throw new RuntimeException("SharedPreferences is not init");
        }
        return prefs.contains(key);
    }

    public boolean getBoolean(String key, boolean defValue) {
        if (prefs == null) {
            throw new RuntimeException("SharedPreferences is not init");
        }
        return prefs.getBoolean(key, defValue);
    }

    public long getLong(String key, long defValue) {
        if (prefs == null) {
            throw new RuntimeException("SharedPreferences is not init");
        }
        return prefs.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        if (prefs == null) {
            throw new RuntimeException("SharedPreferences is not init");
        }
        return prefs.getString(key, defValue);
    }
}
