/*
 * Holds the single settings SharedPreferences of the player module, made lazily on the first
 * getInstance call.
 */
package com.quadedor.vv.baselibrary.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadedor.vv.baselibrary.GlobalContext;

/**
 * The player module's settings file: one SharedPreferences opened on the global context.
 */
public class SettingsStore {

    private static final String NAME = "vv_settings";

    private static volatile SettingsStore sInstance;

    public final SharedPreferences preferences;

    private SettingsStore(Context context) {
        preferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SettingsStore getInstance() {
        // Double-checked locking: the unlocked test skips the lock once the instance exists, and
        // volatile on sInstance makes the fully built object visible to other threads.
        if (sInstance == null) {
            synchronized (SettingsStore.class) {
                if (sInstance == null) {
                    sInstance = new SettingsStore(GlobalContext.getContext());
                }
            }
        }
        return sInstance;
    }
}
