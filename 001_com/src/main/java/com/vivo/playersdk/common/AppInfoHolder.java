/*
 * Looks up this package's ApplicationInfo, including its meta-data bundle, at construction.
 * applicationInfo stays null when the context is null or the lookup throws, so anything reading it
 * must check for null first.
 */
package com.vivo.playersdk.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 持有当前应用的ApplicationInfo（含meta-data）
 */
public class AppInfoHolder {
    public ApplicationInfo applicationInfo;

    public AppInfoHolder(Context context) {
        if (null == context) {
            return;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException|RuntimeException e) {
            e.printStackTrace();
        }
    }
}
