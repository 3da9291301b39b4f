/*
 * Holds the crash collector's runtime settings as plain values: upload limits, foreground and
 * background counters, hot-start and anrCatchEnable switches, stack-aggregation rules and a list
 * of SDK descriptors. The constructor fills six fields. Every other field stays at its Java
 * default (0 or null) until its setter runs, so a reader cannot tell an explicit zero from an
 * unset value. The SDK list is the one collection that is built up over time: it starts empty, and
 * addSdkList and loadDefaultSdkList both append to it. loadDefaultSdkList does this by passing an
 * embedded JSON document to CrashUtils.parseSdkList. The class never interprets any value; callers
 * decide what each number means.
 */
package com.vivo.ic.crashcollector.model;

import com.vivo.ic.crashcollector.utils.CrashUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Mutable and unsynchronized: every setter writes its field directly with no range check, so
 * negative or zero limits are stored as given, and an instance shared between threads needs
 * outside coordination.
 */
public class ConfigInfo {
    /**
     * Null until setUploadUrl is called; the constructor does not take it and toString does not
     * print it.
     */
    private String uploadUrl;
    private int maxBackTimes;
    private int maxForegroundTimes;
    /**
     * Stored as an int rather than a boolean, like hotStartEnable and anrCatchEnable; this class
     * keeps whatever number is set and gives no meaning to particular values.
     */
    private int needUpload;
    private int maxUploadSize;
    private int maxUploadCount;
    private int maxUploadTime;
    private int maxUploadFailedCount;
    /**
     * Separate from maxForegroundTimes: neither setter touches the other field, and
     * foregroundLimit is left out of toString.
     */
    private int foregroundLimit;
    private int crashLogUploadLimitAn;

    /**
     * Raw List typed only by its initializer, so nothing here stops non-SDKInfo elements being
     * added through getSdkList or addSdkList; code that casts elements to SDKInfo relies on
     * callers adding the right type. No setter reassigns it, so the reference handed out by
     * getSdkList stays the live list for the object's lifetime.
     */
    private List sdkList = new ArrayList<SDKInfo>();
    /**
     * Set by the constructor and by setRequestBaseTime; no unit is fixed by this class.
     */
    private int requestBaseTime;

    /**
     * storeForeUseInterval and storeForeUsePages stay 0 unless their setters run, because the
     * constructor leaves them out.
     */
    private int storeForeUseInterval;
    private int storeForeUsePages;
    private int hotStartInterval;
    private int hotStartEnable;
    private int anrCatchEnable;

    private List stackAggCalRules = new ArrayList<>();    //计算堆栈聚合值规则
    /**
     * Kept next to the parsed list but never derived from it: setStackAggCalRules and
     * setStackAggCalRulesString are independent, and nothing here keeps the two in step.
     */
    private String stackAggCalRulesString;                //计算堆栈聚合值规则

    /**
     * The parameter order is not the assignment order: maxForegroundTimes comes first and
     * maxBackTimes second, so swapping them at a call site still compiles. Example: new
     * ConfigInfo(5, 3, ...) makes getMaxForegroundTimes() return 5 and getMaxBackTimes() return 3.
     * Fields not listed here keep their defaults.
     */
    public ConfigInfo(int maxForegroundTimes, int maxBackTimes, int requestBaseTime, int hotStartInterval, int hotStartEnable, int anrCatchEnable) {
        this.maxBackTimes = maxBackTimes;
        this.maxForegroundTimes = maxForegroundTimes;
        this.requestBaseTime = requestBaseTime;
        this.hotStartInterval = hotStartInterval;
        this.hotStartEnable = hotStartEnable;
        this.anrCatchEnable = anrCatchEnable;
    }

    /**
     * Overwrites the value taken as the constructor's sixth argument; any int is accepted.
     */
    public void setAnrCatchEnable(int anr) {
        this.anrCatchEnable = anr;
    }

    public int getAnrCatchEnable() {
        return anrCatchEnable;
    }

    /**
     * Overwrites the constructor's fifth argument.
     */
    public void setHotStartEnable(int hotstart) {
        this.hotStartEnable = hotstart;
    }

    /**
     * Overwrites the constructor's fourth argument; no lower or upper bound is applied.
     */
    public void setHotStartInterval(int interval) {
        this.hotStartInterval = interval;
    }

    public int getHotStartInterval() {
        return hotStartInterval;
    }

    /**
     * Overwrites the constructor's second argument, not its first.
     */
    public void setMaxBackTimes(int mMaxBackTimes) {
        this.maxBackTimes = mMaxBackTimes;
    }

    public int getMaxBackTimes() {
        return maxBackTimes;
    }

    public int getMaxForegroundTimes() {
        return maxForegroundTimes;
    }

    /**
     * Returns 0 until setMaxUploadCount runs, because the constructor does not set this field.
     */
    public int getMaxUploadCount() {
        return maxUploadCount;
    }

    public void setMaxUploadSize(int mMaxUploadSize) {
        this.maxUploadSize = mMaxUploadSize;
    }

    /**
     * Returns 0 until setMaxUploadSize runs, for the same reason.
     */
    public int getMaxUploadSize() {
        return maxUploadSize;
    }

    public void setNeedUpload(int mNeedUpload) {
        this.needUpload = mNeedUpload;
    }

    /**
     * Overwrites the constructor's third argument.
     */
    public void setRequestBaseTime(int requestBaseTime) {
        this.requestBaseTime = requestBaseTime;
    }

    public int getRequestBaseTime() {
        return requestBaseTime;
    }

    /**
     * Returns the internal list itself, not a copy, so any addition or removal by the caller
     * changes this config's SDK list directly.
     */
    public List getSdkList() {
        return sdkList;
    }

    /**
     * Null until setUploadUrl runs.
     */
    public String getUploadUrl() {
        return uploadUrl;
    }

    /**
     * Returns whatever reference was last stored. That starts as an empty ArrayList but is null
     * after setStackAggCalRules(null); no copy is made.
     */
    public List getStackAggCalRules() {
        return stackAggCalRules;
    }

    /**
     * Null until setStackAggCalRulesString runs; it is never built from the rule list.
     */
    public String getStackAggCalRulesString() {
        return stackAggCalRulesString;
    }

    public int getStoreForeUseInterval() {
        return storeForeUseInterval;
    }

    public int getStoreForeUsePages() {
        return storeForeUsePages;
    }

    @Override
    public String toString() {
        // Prints most scalar fields plus both forms of the aggregation rules, but leaves out
        // uploadUrl, foregroundLimit and sdkList. The labels carry an m prefix and their own
        // spellings, so anything that parses this output must match the label text, not the field
        // names.
        return "ConfigInfo{" + "mMaxBackTimes=" + maxBackTimes +
                ", mMaxForegroundTimes=" + maxForegroundTimes +
                ", mRequsetBaseTime=" + requestBaseTime +
                ", mHotStartInterval=" + hotStartInterval +
                ", mHotStartEnable=" + hotStartEnable +
                ", mAnrCatchEnable=" + anrCatchEnable +
                ", mStoreForeUseInterval=" + storeForeUseInterval +
                ", mStoreForeUsePages=" + storeForeUsePages +
                ", mNeedUpload=" + needUpload +
                ", mMaxUploadSize=" + maxUploadSize +
                ", mMaxUploadCount=" + maxUploadCount +
                ", mMaxUploadFailedCount=" + maxUploadFailedCount +
                ", mMaxUploadTime=" + maxUploadTime +
                ", mCrashLogUploadLimitAn=" + crashLogUploadLimitAn +
                ", mStackAggCalRulesString='" + stackAggCalRulesString + '\'' +
                ", mStackAggCalRules=" + stackAggCalRules + '}';
    }

    /**
     * Stores the string exactly as given, with no format check on the address.
     */
    public void setUploadUrl(String url) {
        this.uploadUrl = url;
    }

    /**
     * Any int is stored, and it is printed by toString under the label mCrashLogUploadLimitAn.
     */
    public void setCrashLogUploadLimitAn(int uploadLimit) {
        this.crashLogUploadLimitAn = uploadLimit;
    }

    public int getCrashLogUploadLimitAn() {
        return crashLogUploadLimitAn;
    }

    public int getHotStartEnable() {
        return hotStartEnable;
    }

    /**
     * Writes only foregroundLimit; maxForegroundTimes is unaffected.
     */
    public void setForegroundLimit(int limit) {
        this.foregroundLimit = limit;
    }

    public int getForegroundLimit() {
        return foregroundLimit;
    }

    /**
     * The same field can also be set by the constructor's first argument; this call replaces that
     * value.
     */
    public void setMaxForegroundTimes(int foregroundTimes) {
        this.maxForegroundTimes = foregroundTimes;
    }

    public void setMaxUploadCount(int mMaxUploadCount) {
        this.maxUploadCount = mMaxUploadCount;
    }

    /**
     * maxUploadFailedCount is not set by the constructor and reads 0 until this runs.
     */
    public void setMaxUploadFailedCount(int failedCount) {
        this.maxUploadFailedCount = failedCount;
    }

    public int getMaxUploadFailedCount() {
        return maxUploadFailedCount;
    }

    /**
     * maxUploadTime is not set by the constructor and reads 0 until this runs; its unit is not
     * fixed here.
     */
    public void setMaxUploadTime(int uploadTime) {
        this.maxUploadTime = uploadTime;
    }

    public int getMaxUploadTime() {
        return maxUploadTime;
    }

    /**
     * Returns the stored int unchanged, so 0 means either never set or set to 0.
     */
    public int getNeedUpload() {
        return needUpload;
    }

    public void setStoreForeUseInterval(int storeForeUseInterval) {
        this.storeForeUseInterval = storeForeUseInterval;
    }

    public void setStoreForeUsePages(int storeForeUsePages) {
        this.storeForeUsePages = storeForeUsePages;
    }

    /**
     * Appends and never replaces: a null or empty argument is ignored, and entries already present
     * are not checked, so adding the same list twice doubles its items. Only element references
     * are copied in; the caller's list itself is not kept.
     */
    public void addSdkList(List sdkList) {
        if (sdkList != null && !sdkList.isEmpty()) {
            this.sdkList.addAll(sdkList);
        }
    }

    /**
     * Replaces the reference instead of copying, so later changes to the caller's list show
     * through getStackAggCalRules. Passing null makes that getter return null.
     */
    public void setStackAggCalRules(List stackAggCalRules) {
        this.stackAggCalRules = stackAggCalRules;
    }

    public void setStackAggCalRulesString(String stackAggCalRulesString) {
        this.stackAggCalRulesString = stackAggCalRulesString;
    }

    /**
     * Appends the built-in SDK descriptors after whatever sdkList already holds and does not clear
     * it first. Calling it twice, or after addSdkList with overlapping data, leaves duplicate
     * entries.
     */
    public void loadDefaultSdkList() {
        // Fixed JSON with one top-level sdk_list array. Each object has an sdkname, a pkgname_list
        // of objects that each hold one pkgname, and an sdktype given as a string. Some entries
        // group several package prefixes under one sdkname. All entries with sdktype "0" come
        // before all entries with "1".
        String jsonString = "{\n" +
                "  \"sdk_list\": [\n" +
                "    {\n" +
                "      \"sdkname\": \"CrashSDK\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.vivo.ic.crashcollector\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"UpgradeSDK\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.vivo.upgradelibrary\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"WarnSDK\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.vivo.warnsdk\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"VCardSDK\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.vivo.vcard\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"ABTestSDK\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.vivo.abtest\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"VLogSDK\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"vivo.util.VLog\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"AccountSDK\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.evmerel.account.base\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"DownloadSDK\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.vivo.ic.dm\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"AnalyticsSDK\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.vivo.analytics\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"SecuritySDK\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.vivo.security\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"CommonWebView\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.vivo.ic.webview\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"CommonLib\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.vivo.ic.imei\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"pkgname\": \"com.vivo.ic.jsonparser\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"pkgname\": \"com.vivo.ic.minidownload\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"pkgname\": \"com.vivo.ic.spmanager\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"SecKeySDK\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.vivo.seckeysdk\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"IdentifySDK\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.vivo.identifier\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"VivoLiveSDK\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.vivo.live\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"KxkSDK\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.quadedor.vv\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"UnionPaySDK\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.vivo.unionsdk\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"pkgname\": \"com.vivo.union\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"VivoPlaySDK\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"pushSDK\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.vivo.push\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"0\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"lottie\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.airbnb.lottie\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"Arouter\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.alibaba.android.arouter\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"sohuSDK\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.sohu\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"MGTVSDK\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.mgtv\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"pkgname\": \"com.hunantv\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"pkgname\": \"cn.com.iresearch.mgtv\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"pkgname\": \"com.yunfan.net\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"pkgname\": \"cn.com.mma.mobile\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"pkgname\": \"com.mgmi\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"pkgname\": \"mgadplus.com\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"LeLinkSDK\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.hpplay\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"pkgname\": \"com.dd.plist\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"YYSDK\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.yy\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"pkgname\": \"com.duowan.mobile\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"pkgname\": \"com.medialib.video\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"OKHttp3\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"okhttp3\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"pkgname\": \"okio\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"LuBanSDK\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"top.zibin.luban\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"ImageLoader\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.imageloader.core\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"AspectJ\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"org.aspectj\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"WechatOpenSDK\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.tencent.mm.opensdk\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"Glide\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.bumptech.glide\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"Reactive\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"io.reactivex.android\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"EventBus\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"org.greenrobot.eventbus\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"MMKV\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.tencent.mmkv\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"Retrofit\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"retrofit2.converter.gson\"\n" +
                "        },\n" +
                "        {\n" +
                "          \"pkgname\": \"retrofit2.adapter.rxjava2\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"UltraViewPager\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.tmall.ultraviewpager\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"1\"\n" +
                "    },\n" +
                "    {\n" +
                "      \"sdkname\": \"stickyheadersrecyclerview\",\n" +
                "      \"pkgname_list\": [\n" +
                "        {\n" +
                "          \"pkgname\": \"com.timehop.stickyheadersrecyclerview\"\n" +
                "        }\n" +
                "      ],\n" +
                "      \"sdktype\": \"1\"\n" +
                "    }\n" +
                "  ]\n" +
                "}";
        // Parsing is left to CrashUtils.parseSdkList. The check below covers a null or empty
        // result; in that case sdkList stays exactly as it was.
        List sdkInfos = CrashUtils.parseSdkList(jsonString);
        if (sdkInfos != null && !sdkInfos.isEmpty()) {
            sdkList.addAll(sdkInfos);
        }
    }
}
