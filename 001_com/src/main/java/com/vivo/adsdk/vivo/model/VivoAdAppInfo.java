/*
 * Holds app details for an ad in public fields filled by name-based JSON mapping. Two accessors
 * give null-tolerant views of its raw strings: a numeric size and a non-null third-party parameter
 * string.
 */
package com.vivo.adsdk.vivo.model;

import androidx.annotation.Keep;

@Keep
public class VivoAdAppInfo {

    public String id;
    public String iconUrl;
    public String name;
    public String size;
    public String downloadUrl;
    public String promoteSlogan;
    public int installedShow;
    public String appPackage;
    public String encryptParam;
    public String thirdStParam;
    public String score;
    public String downloadCount;
    public String versionCode;
    public String appointmentId;//预约ID
    public String appointmentPackage;    // 预约包
    public String channelTicket;


    /**
     * Parses the size string as a long, so "1024" gives 1024, while null or "12MB" throws, is
     * caught and gives 0.
     */
    public long getSize() {
        try {
            return Long.parseLong(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0l;
    }

    public String getThirdStParam() {
        // Returns "" in place of null so callers can use the value without a null check.
        return thirdStParam == null? "":thirdStParam;
    }

    public static class ThirdStParam {
        public String ad_p;
        public String ad_a;
        public String ad_m;
        public int pkg_channel;
        public int dspid;
    }
}
