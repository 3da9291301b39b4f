/*
 * Wraps one ad so it can be serialized. The live object sits in transient fields, while the token,
 * a JSON copy and a type code are written out. The factories fill all three from an AdObject or a
 * CpdAdObject. After deserialization the transient fields are empty, so getAd rebuilds the ad from
 * the JSON by type, and getAdInfoParams reads report identifiers from whatever getAd returns.
 */
package com.vivo.vreader.novel.ad;

import androidx.annotation.Keep;

import com.vivo.vreader.common.utils.JsonUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 广告数据封装实体类
 */
@Keep
public class SerializableAd implements Serializable {

    public String adToken; // 广告的标识

    /**
     * Transient, so it is lost on Java serialization, and getAd then falls back to adJson.
     */
    private transient AdObject novelAd;  // 小说广告

    private transient CpdAdObject cpdAd;  // 聚合广告

    private transient AdObject feedsAd; // 看点文章广告

    public String adJson;

    /**
     * 1 for a regular AdObject, 2 for a league AdObject, 3 for a CpdAdObject; any other value
     * makes getAd return null once the live fields are empty.
     */
    public int adJsonType;

    public static SerializableAd toSerializableAd(AdObject adObject) {
        if (adObject == null) {
            return null;
        }

        SerializableAd serializableAd = new SerializableAd();
        serializableAd.adToken = adObject.token;
        serializableAd.novelAd = adObject;
        serializableAd.adJson = adObject.getJsonString();
        serializableAd.adJsonType = getAdJsonType(adObject);

        return serializableAd;
    }

    public static SerializableAd toSerializableAd(CpdAdObject cpdAdObject) {
        if (cpdAdObject == null) {
            return null;
        }

        SerializableAd serializableAd = new SerializableAd();
        serializableAd.adToken = cpdAdObject.token;
        serializableAd.cpdAd = cpdAdObject;
        serializableAd.adJson = JsonUtils.toJsonString(cpdAdObject);
        serializableAd.adJsonType = 3;

        return serializableAd;
    }

    private static int getAdJsonType(AdObject adObject) {
        int adJsonType;
        if (adObject.mIsLeague) {
            adJsonType = 2;
        } else {
            adJsonType = 1;
        }
        return adJsonType;
    }

    public Object getAd() {
        // Live objects win in the order novel, feeds, CPD. A rebuilt object is not stored back, so
        // each call after deserialization parses the JSON again.
        if (novelAd != null) {
            return novelAd;
        }
        if (feedsAd != null) {
            return feedsAd;
        }
        if (cpdAd != null) {
            return cpdAd;
        }
        Object obj = null;
        if (adJsonType == 1) {
            obj = AdObject.fromJson(adJson);
        } else if (adJsonType == 3) {
            obj = JsonUtils.fromJsonString(adJson, CpdAdObject.class);
        } else if (adJsonType == 2) {
            obj = AdObject.leagueFromJson(adJson);
        }
        return obj;
    }

    /**
     * 获取广告上报信息的json字符串
     * json字符串中包含adUuid,posId,reqId等字段
     */
    public String getAdInfoParams() {
        try {
            Object obj = getAd();
            if (obj instanceof AdObject) {
                //普通原生广告
                AdObject adObject = (AdObject) obj;
                JSONObject jsonObject = new JSONObject();
                String serverAdKey = "";
                // Type 1 takes reqId from ext (empty when ext is null) and names the id adUuid;
                // league ads use the token and name it adId.
                if (adJsonType == 1) {
                    serverAdKey = adObject.ext == null ? "" : adObject.ext.reqId;
                } else {
                    serverAdKey = adObject.token;
                }
                jsonObject.put("reqId", serverAdKey);
                jsonObject.put(adJsonType == 1 ? "adUuid" : "adId", adObject.adUuid);
                jsonObject.put("positionId", adObject.positionId);
                return jsonObject.toString();
            } else {
                //聚合sdk广告
                if (obj instanceof CpdAdObject) {
                    CpdAdObject cpdAdObject = (CpdAdObject) obj;
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("reqId", cpdAdObject.sequenceId);
                    jsonObject.put("appId", cpdAdObject.appId);
                    jsonObject.put("ideaId", cpdAdObject.adIdeaId);
                    jsonObject.put("price", cpdAdObject.price);
                    jsonObject.put("priceType", cpdAdObject.placeType);
                    return jsonObject.toString();
                }
            }
        } catch (Exception e) {
            //ignored
        }
        // Also returned on any exception, or when getAd yields null or an unrecognised type.
        return null;
    }
}
