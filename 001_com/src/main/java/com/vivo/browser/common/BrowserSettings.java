package com.vivo.browser.common;

import android.Manifest;
import android.content.pm.PackageManager;

import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.vreader.common.sp.SpStore;
import com.vivo.vreader.common.utils.DeviceInfo;
import com.vivo.vreader.sp.inner.AppSharedPrefs;

/** Browser-side settings shared by the web and Weex pages. */
public class BrowserSettings {
    public static final BrowserSettings instance = new BrowserSettings();

    /** The browser settings store ("com.vivo.browser_preferences", as AppSharedPrefs), opened on first use. */
    public final Preferences preferences = new Preferences();

    /** Where the app came from (the store that installed it), as the reading history records it. */
    public String getSource() {
        try {
            String installer = AppContextProxy.getContext().getPackageManager()
                    .getInstallerPackageName(AppContextProxy.getContext().getPackageName());
            return installer == null ? "UNKNOW" : installer;
        } catch (IllegalArgumentException e) {
            return "UNKNOW";
        }
    }

    public static class Preferences {
        public SpStore store() {
            return AppSharedPrefs.getInstance().prefs;
        }

        public boolean getBoolean(String key, boolean defValue) {
            return store().getBoolean(key, defValue);
        }

        public void putBoolean(String key, boolean value) {
            store().putBoolean(key, value);
        }

        public String getString(String key, String defValue) {
            return store().getString(key, defValue);
        }

        public void putString(String key, String value) {
            store().putString(key, value);
        }
    }

    /** The user agent, built once by buildUserAgent and kept here. */
    public String userAgent;

    public String buildUserAgent() {
        return DeviceInfo.getInstance().getUserAgent();
    }

    /** Location may be used when the app holds a location permission. */
    public boolean isLocationEnabled() {
        return AppContextProxy.getContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || AppContextProxy.getContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
