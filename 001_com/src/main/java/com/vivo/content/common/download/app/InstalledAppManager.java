/*
 * Reads installed app versions through the app context's package manager; getVersionCode and
 * isInstalledOverVersion both go through getInstalledVersionCode, where any lookup failure becomes
 * -1.
 */
package com.vivo.content.common.download.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vivo.browser.utils.proxy.AppContextProxy;

/** Versions of the apps installed on the device. */
public class InstalledAppManager {
    public static final InstalledAppManager instance = new InstalledAppManager();

    /** The installed version code of packageName, -1 when it is not installed. */
    public int getInstalledVersionCode(String packageName) {
        try {
            PackageInfo info = AppContextProxy.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return -1;
        }
    }

    public int getVersionCode(String packageName) {
        return getInstalledVersionCode(packageName);
    }

    public boolean isInstalledOverVersion(String packageName, int versionCode) {
        int installed = getInstalledVersionCode(packageName);
        // installed >= 0 rules out a missing app even when versionCode is negative; installed 120
        // against 120 gives true.
        return installed >= 0 && installed >= versionCode;
    }
}
