/*
 * Answers whether the running app's own package is one of several known package names. Each answer
 * is cached in a nullable Boolean, so the lookup runs at most once per field unless the field is
 * reset. isCurrentPackageAny reads the package name stored in SystemInfoUtils, loads it first if
 * it is blank, and compares it exactly to each candidate.
 */
package com.quadedor.vv.baselibrary;

import android.text.TextUtils;

import androidx.transition.UiUtils;

import com.quadedor.vv.baselibrary.utils.SystemInfoUtils;

public class PackageChecker {
    /**
     * Null means not yet checked; true or false is the cached answer, which later calls return
     * without another lookup.
     */
    public static Boolean videoPlayerInstalled;
    public static Boolean vivoBrowserInstalled;
    public static Boolean ugcVideoInstalled;

    public static boolean isUgcVideoPackage() {
        if (ugcVideoInstalled != null) {
            return ugcVideoInstalled;
        }
        // The check runs once and its result is cached.
        ugcVideoInstalled = isCurrentPackageAny(
                "com.kaixinkan.ugc.video"
        );
        return ugcVideoInstalled;
    }

    public static boolean isVivoBrowser() {
        if (vivoBrowserInstalled == null) {
            vivoBrowserInstalled = isCurrentPackageAny(
                    "com.vivo.browser"
            );
        }
        return vivoBrowserInstalled;
    }

    public static boolean isVideoPlayer() {
        if (videoPlayerInstalled == null) {
            videoPlayerInstalled = isCurrentPackageAny(
                    "com.android.VideoPlayer"
            );
        }
        return videoPlayerInstalled;
    }

    public static boolean isCurrentPackageAny(String... packageName) {
        String currentPackageName;
        // Package info is loaded only when UiUtils.isBlankString holds for the stored name.
        if (!UiUtils.isBlankString(SystemInfoUtils.packageName)) {
            currentPackageName = SystemInfoUtils.packageName;
        } else {
            SystemInfoUtils.loadPackageInfo();
            currentPackageName = SystemInfoUtils.packageName;
        }
        // TextUtils.isEmpty is true for null as well as "", so a name that is still missing after
        // loading matches no candidate.
        if (TextUtils.isEmpty(currentPackageName)) {
            return false;
        }
        boolean found = false;
        for (String name : packageName) {
            // Exact, case-sensitive match: with the current package com.vivo.browser, the
            // candidate "com.vivo.browser" matches and "com.vivo.Browser" does not.
            if (name.equals(currentPackageName)) {
                found = true;
                break;
            }
        }
        return found;
    }
}
