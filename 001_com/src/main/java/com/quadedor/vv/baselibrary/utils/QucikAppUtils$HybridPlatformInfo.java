/*
 * Plain data holder for a platform's version code and name and a package's version code and name,
 * with one getter and setter per field and no checks. @Keep stops code shrinking from removing or
 * renaming it. Unset codes read 0 and unset names read null.
 */
package com.quadedor.vv.baselibrary.utils;

import androidx.annotation.Keep;

@Keep
public class QucikAppUtils$HybridPlatformInfo {

    private int platformVersionCode;

    private String mPlatformVersionName;

    private int pkgVersionCode;

    private String mPkgVersionName;

    public int getPkgVersionCode() {
        return pkgVersionCode;
    }

    public String getPkgVersionName() {
        return mPkgVersionName;
    }

    public int getPlatformVersionCode() {
        return platformVersionCode;
    }

    public String getPlatformVersionName() {
        return mPlatformVersionName;
    }

    public void setPkgVersionCode(int pkgVersionCode) {
        this.pkgVersionCode = pkgVersionCode;
    }

    public void setPkgVersionName(String pkgVersionName) {
        mPkgVersionName = pkgVersionName;
    }

    public void setPlatformVersionCode(int platformVersionCode) {
        this.platformVersionCode = platformVersionCode;
    }

    public void setPlatformVersionName(String platformVersionName) {
        mPlatformVersionName = platformVersionName;
    }
}
