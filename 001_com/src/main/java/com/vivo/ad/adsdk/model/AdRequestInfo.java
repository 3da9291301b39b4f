/*
 * Carries the parameters of one ad request. create returns null unless adId, token and positionId
 * are all non-empty. The constructors each fill a different subset of fields, and appPackage is
 * set separately by the caller after creation.
 */
package com.vivo.ad.adsdk.model;

import android.text.TextUtils;

/**
 * 广告请求参数
 */

public class AdRequestInfo {
    /**
     * buildAdRequest fills this after create, using an empty string when the ad has no app info.
     */
    public String appPackage;
    public String token;
    public int adStyle;
    public String adId;
    public String positionId;
    public String style;
    public String type;
    public String materialIds;
    public String source;
    public String advertisementSource;
    public String channelTicket;

    /**
     * adId、token、positionId 任一为空时返回null
     */
    public static AdRequestInfo create(String adId, String token, String positionId, String style, String source,
                                       String advertisementSource, String type, String channelTicket,
                                       String materialIds) {
        // TextUtils.isEmpty treats null and "" alike, so either value in any of the three ids
        // makes create return null.
        if (TextUtils.isEmpty(adId) || TextUtils.isEmpty(token) || TextUtils.isEmpty(positionId)) {
            return null;
        }
        // This goes through the nine-argument constructor, so appPackage is still null and adStyle
        // is 0 until the caller assigns them.
        return new AdRequestInfo(adId, token, positionId, style, source, advertisementSource, type, channelTicket,
                materialIds);
    }

    /**
     * Only adId, positionId, source, token and adStyle are stored, so style, type, materialIds,
     * advertisementSource, channelTicket and appPackage stay null.
     */
    public AdRequestInfo(String adId, String positionId, String source, String token,
                         String appId, int adStyle, String width, String height, String extra) {
        this.adId = adId;
        this.positionId = positionId;
        this.source = source;
        this.token = token;
        this.adStyle = adStyle;
    }

    /**
     * This sets the same nine string fields as the nine-argument constructor, and adStyle stays 0.
     */
    public AdRequestInfo(String adId, String token, String positionId, String style,
                         String source, String advertisementSource, String type, String channelTicket,
                         String materialIds, String extra) {
        this.adId = adId;
        this.token = token;
        this.positionId = positionId;
        this.style = style;
        this.type = type;
        this.materialIds = materialIds;
        this.source = source;
        this.advertisementSource = advertisementSource;
        this.channelTicket = channelTicket;
    }

    /**
     * appPackage and adStyle keep their defaults.
     */
    public AdRequestInfo(String adId, String token, String positionId, String style,
                         String source, String advertisementSource, String type, String channelTicket,
                         String materialIds) {
        this.adId = adId;
        this.token = token;
        this.positionId = positionId;
        this.style = style;
        this.type = type;
        this.materialIds = materialIds;
        this.source = source;
        this.advertisementSource = advertisementSource;
        this.channelTicket = channelTicket;
    }
}
