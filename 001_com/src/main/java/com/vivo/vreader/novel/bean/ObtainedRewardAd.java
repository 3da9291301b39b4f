/*
 * Records an ad whose reward was obtained: its cash status, app package, version code, ad UUID and
 * download-ad flag, all set by the constructor into public fields, plus a default-status check and
 * a string form.
 */
package com.vivo.vreader.novel.bean;

import androidx.annotation.Keep;

@Keep
public class ObtainedRewardAd {
    /**
     * Not a constructor argument, so each new instance starts true.
     */
    public boolean isCashApp = true;
    public int cashStatus;
    public String appPackage;
    public long versionCode;
    public String adUuid;
    public boolean isTypeOfDownloadAd;

    /**
     *
     * @param status cash status
     * @param packageName app packageName
     * @param versionCode versionCode
     * @param adId ads UUID
     * @param isTypeOfDownloadAd isTypeOfDownloadAd
     */
    public ObtainedRewardAd(int status, String packageName, int versionCode, String adId, boolean isTypeOfDownloadAd) {
        this.cashStatus = status;
        this.appPackage = packageName;
        this.versionCode = versionCode;
        this.adUuid = adId;
        this.isTypeOfDownloadAd = isTypeOfDownloadAd;
    }

    /**
     * True only when cashStatus is 0; an instance constructed with status 1 returns false.
     */
    public boolean isStatusDefault() {
        return cashStatus == 0;
    }

    @Override
    public String toString() {
        return "ObtainedRewardAd{"
                + "isCashApp=" + isCashApp
                + ", cashStatus=" + cashStatus
                + ", appPackage='" + appPackage + '\''
                + ", versionCode=" + versionCode
                + ", adUuid='" + adUuid + '\''
                + ", isTypeOfDownloadAd=" + isTypeOfDownloadAd
                + '}';
    }
}
