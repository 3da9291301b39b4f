package com.vivo.upgradelibrary.upmode.appdialog;

/** Upgrade SDK stand-in: the answer of an update check. */
public class AppUpdateInfo {
    /** 0 = checked, -1 = the check failed. */
    public int stat;
    public boolean needUpdate;
    public int versionCode;
    public String versionName;
    public String description;
    public String apkUrl;
    public boolean forceUpdate;

    @Override
    public String toString() {
        return "AppUpdateInfo{stat=" + stat + ", needUpdate=" + needUpdate + ", versionCode=" + versionCode
                + ", versionName=" + versionName + ", forceUpdate=" + forceUpdate + "}";
    }
}
