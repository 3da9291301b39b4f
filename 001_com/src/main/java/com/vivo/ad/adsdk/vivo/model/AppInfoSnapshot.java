/*
 * Carries a plain set of app details, either copied from an ad's VivoAdAppInfo or filled in field
 * by field.
 */
package com.vivo.ad.adsdk.vivo.model;

public class AppInfoSnapshot {
    public String id;
    public String versionName;
    public String developer;
    public String privacyPolicyUrl;
    public String appPackage;
    public String description;
    /** Page listing the app's permissions; set by the callers that have it. */
    public String permissionUrl;

    /**
     * Stores the numeric id as its decimal string and returns this, so calls can be chained.
     */
    public AppInfoSnapshot setId(long id) {
        this.id = String.valueOf(id);
        return this;
    }

    public AppInfoSnapshot() {
    }

    /**
     * Copies six fields from the given info; permissionUrl stays null.
     */
    public AppInfoSnapshot(VivoAdAppInfo vivoAdAppInfo) {
        this.id = vivoAdAppInfo.id;
        this.versionName = vivoAdAppInfo.versionName;
        this.developer = vivoAdAppInfo.developer;
        this.privacyPolicyUrl = vivoAdAppInfo.privacyPolicyUrl;
        this.appPackage = vivoAdAppInfo.appPackage;
        this.description = vivoAdAppInfo.description;
    }
}
