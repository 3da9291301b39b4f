package com.vivo.browser.common;

import android.Manifest;
import android.content.pm.PackageManager;

import com.vivo.browser.utils.proxy.AppContextProxy;
import com.vivo.vreader.common.utils.DeviceInfo2;

/** Browser-side settings shared by the web and Weex pages. */
public class BrowserSettings {
    public static final BrowserSettings instance = new BrowserSettings();

    /** The user agent, built once by buildUserAgent and kept here. */
    public String userAgent;

    public String buildUserAgent() {
        return DeviceInfo2.getInstance().getUserAgent();
    }

    /** Location may be used when the app holds a location permission. */
    public boolean isLocationEnabled() {
        return AppContextProxy.getContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || AppContextProxy.getContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }
}
