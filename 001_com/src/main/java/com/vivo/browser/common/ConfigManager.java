/*
 * Gives one shared ConfigManager that reads int values by key from BrowserConfigPrefs, returning
 * the default for unknown keys.
 */
package com.vivo.browser.common;

import com.vivo.vreader.sp.inner.BrowserConfigPrefs;

/** The configuration values the app keeps (BrowserConfigPrefs), read by key. */
public class ConfigManager {
    public static volatile ConfigManager instance;

    /**
     * Double-checked locking: the volatile field lets later callers skip the lock, and the second
     * null check inside it stops two threads from each building an instance.
     */
    public static ConfigManager getInstance() {
        if (instance == null) {
            synchronized (ConfigManager.class) {
                if (instance == null) {
                    instance = new ConfigManager();
                }
            }
        }
        return instance;
    }

    public int getInt(String key, int defValue) {
        return BrowserConfigPrefs.prefs.getInt(key, defValue);
    }
}
