package com.vivo.android.base.sharedpreference;

import com.vivo.vreader.common.sp.SpStore;

/** A preference store as the browser pages hold it: the store itself in preferences, and putBoolean. */
public class PreferenceStore {
    public final SpStore preferences;

    public PreferenceStore(SpStore preferences) {
        this.preferences = preferences;
    }

    public void putBoolean(String key, boolean value) {
        preferences.putBoolean(key, value);
    }
}
