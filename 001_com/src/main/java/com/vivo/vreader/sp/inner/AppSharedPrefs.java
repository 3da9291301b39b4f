/*
 * Lazily creates one shared instance that opens the com.vivo.browser_preferences store. That store
 * is then read through the methods inherited from DeprecatedPrefs.
 */
package com.vivo.vreader.sp.inner;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.vreader.common.sp.SpFactory;

public class AppSharedPrefs extends DeprecatedPrefs {
    public Context context;
    public static AppSharedPrefs instance;

    public static synchronized AppSharedPrefs getInstance() {
        if (instance == null) {
            instance = new AppSharedPrefs();
        }
        return instance;

    }

    /**
     * Throws RuntimeException unless the core context is an Application; assigning prefs here is
     * what lets the inherited getters work.
     */
    public AppSharedPrefs() {
        context = AdSdkUtils.getCoreContext();
        if (!(context instanceof Application)) {
            throw new RuntimeException("you can't invoke this in other context but AppStoreApplication, in case memory leak");
        } else if (TextUtils.isEmpty("com.vivo.browser_preferences")) {
            throw new RuntimeException("sharedFileName can't be null");
        } else {
            prefs = SpFactory.openSpInMode(context, "com.vivo.browser_preferences", 1, true);
        }
    }
}
