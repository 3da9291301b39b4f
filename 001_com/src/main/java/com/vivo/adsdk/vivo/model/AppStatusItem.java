/*
 * Snapshot of a package's name and version, plus two values copied from its ApplicationInfo.
 */
package com.vivo.adsdk.vivo.model;

import android.content.pm.ApplicationInfo;

import androidx.annotation.Keep;

@Keep
public final class AppStatusItem {

    public String packageName;
    public int versionCode;
    public String versionName;
    public String sourceDir;
    public int applicationInfoFlags;

    public AppStatusItem(String packageName, int versionCode, String versionName, ApplicationInfo applicationInfo) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        // A null ApplicationInfo leaves sourceDir null and applicationInfoFlags at 0.
        if (applicationInfo != null) {
            this.sourceDir = applicationInfo.sourceDir;
            this.applicationInfoFlags = applicationInfo.flags;
        }
    }
}
