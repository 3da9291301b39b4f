/*
 * Records an app downloaded through an ad, together with the time its download finished, so the
 * record can later be checked against a 48-hour window. It is filled either from an AdObject by
 * the second constructor, or by the no-argument constructor followed by the chained setters.
 * isValid then decides whether the record still counts.
 */
package com.vivo.vreader.novel.ad.activation.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.vivo.vreader.novel.ad.AdObject;
import com.vivo.vreader.novel.ad.SerializableAd;

import java.io.Serializable;

@Keep
public class AdDownloadBean implements Serializable {
    public String pkg = "";
    public String iconUrl;
    /**
     * Defaults to the moment of construction, so a bean built without setting this field counts
     * its 48 hours from creation.
     */
    public long downloadFinishTime = System.currentTimeMillis();
    public String adUuid;
    public String appName;
    public SerializableAd adObject;

    /**
     * 48 * 3600 * 1000 = 172,800,000 ms, which still fits in an int.
     */
    private static final int MAX_VALID_TIME = 48 * 3600 * 1000;

    public AdDownloadBean() {
    }

    public AdDownloadBean(AdObject adObject) {
        // If the ad or its appInfo is null, every field keeps its default, so pkg stays "" and
        // isValid returns false.
        if (adObject != null && adObject.appInfo != null) {
            pkg = adObject.appInfo.appPackage;
            iconUrl = adObject.appInfo.iconUrl;
            adUuid = adObject.adUuid;
            appName = adObject.appInfo.name;
        }
    }

    /**
     * 是否有效：
     * 包名非空，且下载完成后未超过 MAX_VALID_TIME。
     */
    public boolean isValid() {
        // Math.abs lets a finish time up to 48 hours in the future also pass, for example after
        // the device clock was set back.
        return !TextUtils.isEmpty(pkg)
                && Math.abs(System.currentTimeMillis() - downloadFinishTime) < MAX_VALID_TIME;
    }

    /**
     * Each setter returns this so calls can be chained.
     */
    public AdDownloadBean setAdUuid(String adUuid) {
        this.adUuid = adUuid;
        return this;
    }

    public AdDownloadBean setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public AdDownloadBean setAppPackage(String appPackage) {
        this.pkg = appPackage;
        return this;
    }

    public AdDownloadBean setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }
}
