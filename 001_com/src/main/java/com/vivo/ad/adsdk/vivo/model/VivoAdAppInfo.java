/*
 * Ad-side description of a promoted app whose numeric values, such as size, score and version
 * code, are kept as strings. The model-based AdDownloadInfo converter copies it into a new
 * AppInfo.
 */
package com.vivo.ad.adsdk.vivo.model;

import androidx.annotation.Keep;

@Keep
public class VivoAdAppInfo {

    public String channelTicket;

    public String appPackage;

    public String appointmentId;

    public String appointmentPackage;

    public String downloadUrl;

    public String versionCode;

    public String versionName;

    public String name;

    public String developer;

    public int installedShow;

    public String iconUrl;

    public String size;

    public String description;

    public String score;

    public String downloadCount;

    public String promoteSlogan;

    public String id;

    public String originGroundPic;

    public String privacyPolicyUrl;

    public String thirdStParam;

    public String encryptParam;

    /**
     * Parses size as a whole number and returns 0 when it is null or not numeric. For example,
     * "2048" gives 2048 and "2MB" gives 0.
     */
    public long getSize() {
        try {
            return Long.parseLong(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0L;
    }

    /**
     * Maps null to an empty string and returns any other value unchanged.
     */
    public String getThirdStParam() {
        return thirdStParam == null ? "" : thirdStParam;
    }
}
