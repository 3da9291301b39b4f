/*
 * Describes one package's push state: its name, push and package versions, and blacklist and
 * enable flags. Both versions start at -1 and both flags start at false until they are assigned.
 */
package com.vivo.push.model;

import android.text.TextUtils;

public final class PushPackageInfo {
    public boolean inBlackList = false;

    public String packageName;

    public int packageVersion = -1;
    public boolean pushEnable = false;
    public long pushVersion = -1L;

    public PushPackageInfo(String pkgName) {
        // TextUtils.isEmpty is true for null and for the empty string, so both of them throw here.
        if (TextUtils.isEmpty(pkgName))
            throw new IllegalAccessError("PushPackageInfo need a non-null pkgName.");
        this.packageName = pkgName;
    }

    @Override
    public final String toString() {
        return "PushPackageInfo{mPackageName=" + this.packageName + ", mPushVersion=" + this.pushVersion + ", mPackageVersion=" + this.packageVersion + ", mInBlackList=" + this.inBlackList + ", mPushEnable=" + this.pushEnable + '}';
    }
}
