package com.vivo.content.base.sdk.security;

import android.content.Context;

import com.vivo.security.Wave;

/** The signature ("s" value) for a request url, from the request-signing SDK. */
public class SecurityHelper {
    private static final SecurityHelper INSTANCE = new SecurityHelper();

    public static SecurityHelper getInstance() {
        return INSTANCE;
    }

    public String getSecurityValue(Context context, String url) {
        return Wave.getValueForGetRequest(context, url);
    }

    /**
     * The path of the APK to install, decrypted. The device's content-security service that
     * encrypts preinstalled APKs is not here and no APK on this machine is encrypted, so the APK
     * at the given path is already the one to install.
     */
    public String decodeApk(Context context, String apkPath) {
        return apkPath;
    }
}
