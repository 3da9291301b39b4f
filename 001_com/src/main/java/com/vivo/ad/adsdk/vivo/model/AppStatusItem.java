/*
 * Snapshot of one installed package's name and version, plus the source path and flags of its
 * ApplicationInfo when one is given.
 */
package com.vivo.ad.adsdk.vivo.model;

import android.content.pm.ApplicationInfo;

import androidx.annotation.Keep;

/**
 * 封装包的安装状态信息
 *
 */
@Keep
public final class AppStatusItem {

    public String packageName; // 包名

    public int versionCode; // 包版本号

    public String versionName; // 包版本名

    public String sourceDir;

    public int applicationInfoFlags;

    public AppStatusItem(String packageName, int versionCode, String versionName, ApplicationInfo applicationInfo) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        // A null ApplicationInfo leaves sourceDir null and applicationInfoFlags at 0.
        if (applicationInfo != null) {
            sourceDir = applicationInfo.sourceDir;
            applicationInfoFlags = applicationInfo.flags;
        }
    }
}
