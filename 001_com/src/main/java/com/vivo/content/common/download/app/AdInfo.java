/*
 * Carries the metadata of one feed ad: request ids, ad style, app, reporting and tracking fields.
 * It is filled by the constructors, the static create factory or copyFormJsonString. toJsonString
 * flattens it back under the same keys that copyFormJsonString reads, so the two must change
 * together. Small query methods test the required fields, the ad style and the material type, and
 * the fluent setters return this for chaining. Java serialization also covers buttonsList, which
 * the JSON form leaves out.
 */
package com.vivo.content.common.download.app;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.android.tools.r8.a_2;
import com.vivo.content.base.utils.JsonParserUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 信息流广告信息
 */
@Keep
public class AdInfo implements Serializable {
    // 广告项目前台客户端显示信息流广告的详情样式
    public static final int AD_DETAIL_PAGE_STYLE_THEME = 1;

    public static final int FLAG_UNDEFINE = 0;
    public static final int FLAG_ERROR_PAGE = 1;

    public static final String DOWNLOAD_KEY_MODULE_ID = "__MODULE_ID__";
    public static final String DOWNLOAD_KEY_STATUS = "__STATUS__";
    public static final String DOWNLOAD_KEY_AD_STYLE = "__AD_STYLE__";
    public static final String DOWNLOAD_KEY_DLD_FROM = "__DLD_FROM__";

    // 链接广告
    public static final String AD_TYPE_LINK = "1";

    // 下载广告
    public static final String AD_TYPE_DOWNLOAD = "2";

    public static final int UNKNOWN = 0;
    public static final int RESOURCE_FEED_LIST = 101;//下载广告Feed广告
    public static final int RESOURCE_FEED_DETAIL = 102;
    public static final int SEARCH_RECOMMEND = 201;
    public static final int GAME_H5_RECOMMEND = 3;
    public static final int NORMAL_H5_APP = 4;
    public static final int CPC_H5_APP = 1;
    public static final int CPD_H5_APP = 2;

    // 下载广告不显示按钮
    public static final String AD_TYPE_DOWNLOAD_WITHOUT_SHOW_BUTTON = "4";

    // H5下载不显示按钮
    public static final String AD_TYPE_DOWNLOAD_H5_WITHOUT_SHOW_BUTTON = "6";

    // 混排广告
    public static final String AD_TYPE_HYBRID= "8";

    // 埋点广告
    public static final String AD_TYPE_POINT= "7";

    // 广告H5
    public static final String AD_TYPE_DOWNLOAD_H5 = "5";

    // 视频游戏预约
    public static final String AD_APPOINTMENT_GAME = "9";

    /**
     * 视频请求标识，required
     */
    public String uuid;

    /**
     * 访问令牌，required
     */
    public String token;

    /**
     * 广告代码，required
     */
    public String positionId;

    /**
     * 广告类型，required
     */
    public String adStyle;

    /**
     * 下载渠道（来源）位置
     */
    public String dlfrom;

    /**
     * 0: 非常规广告； 1:常规广告
     */
    public int adSub = 0;

    /**
     * 广告位ID
     */
    public int source = -1;

    /**
     * 应用所属类别
     */
    public int appType = 0;

    /**
     * 广告在列表中的位置
     */
    public int listpos = -1;

    /**
     * 广告渠道入口
     */
    public int cfrom;

    /**
     * 上报的docId
     */
    public String docId;

    /**
     * 广告供应商ID
     */
    public String advertisementSource;

    /**
     * 渠道信息
     */
    public String source1;

    /**
     *渠道标识
     */
    public String channelTicket;

    /**
     * 物料平台素材信息
     */
    public String materialids;

    /**
     * 已下载提示
     */
    public String cp;

    /**
     * Android：是否支持深度链接
     */
    public String cpdps;

    public String module_id;

    /**
     * 广告项目前台客户端显示信息流广告的详情样式
     */
    public int adDetailPageStyle;

    /**
     * 搜索关键字
     */
    public String keyword;

    /**
     * 显示类型
     */
    public String displayType;

    /**
     * Stored under the JSON key trace_id, just as displayType uses display_type;
     * copyFormJsonString and toJsonString must keep matching keys.
     */
    public String traceId;

    /**
     * 广告物料类型
     */
    public String stype;

    // 广告reqId
    public String reqId;

    // sdk-广告ID
    public String dspId;

    /* 下载监测链接
     */

    public String downloadReportUrl;

    // sdk-原始广告化数据的JSON字符串
    public String originUrl;

    public String pageType;

    /**
     * Left out of both JSON methods, so only Java serialization carries it; the getter and setter
     * pass the same list object, not a copy.
     */
    public ArrayList<AdButtons> buttonsList;

    public long appId;

    public String appPkg;

    /**
     * Defaults to 2 for every constructor; copyFormJsonString overwrites it with whatever
     * JsonParserUtils.getInt returns for srcFrom.
     */
    public int srcFrom = 2;

    // 对于开屏js 广告，标识自身小程序 appid
    public String mSAppId;

    // 新广告需要透出给js 的字段
    public String customText;

    // 曝光上报链接,string json
    public String monitorUrlsJson = "";

    // cp 拼接上链路信息trackParam ,{st:xxxx}
    public String thirdStParam = "";

    // 标识是开屏广告的视频素材还是feed 点评的广告视频
    public int fileFlag;

    // download feature,0：不透传，1：透传给三方
    public int adFlag = 0;

    /**
     * The JSON key is downloadSrc13Detail, without the m prefix; mFromClickArea likewise uses
     * fromClickArea.
     */
    public int mDownloadSrc13Detail;

    public int mFromClickArea;

    /**
     * Sets only mDownloadSrc13Detail; every other field keeps its declared default.
     */
    public AdInfo(int fromDownloadSrc13Detail) {
        mDownloadSrc13Detail = fromDownloadSrc13Detail;
    }

    /**
     * Leaves every field at its declared default, for example source -1, listpos -1, srcFrom 2 and
     * monitorUrlsJson empty, until copyFormJsonString or the public fields fill it.
     */
    public AdInfo() {
    }

    /**
     * 从json构建对象
     * @param str
     */
    public void copyFormJsonString(String str) {
        // A null or empty string returns at once and leaves every field as it was.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            // Malformed text makes this constructor throw, and the catch below swallows the error
            // before any field changes, so the caller gets no sign of the failure.
            JSONObject json = new JSONObject(str);
            uuid = JsonParserUtils.getString("uuid", json);
            token = JsonParserUtils.getString("token", json);
            positionId = JsonParserUtils.getString("positionId", json);
            adStyle = JsonParserUtils.getString("adStyle", json);
            dlfrom = JsonParserUtils.getString("dlfrom", json);
            // Int fields such as adSub, source and listpos take whatever JsonParserUtils.getInt
            // returns, replacing defaults like source -1 and listpos -1.
            adSub = JsonParserUtils.getInt("adSub", json);
            source = JsonParserUtils.getInt("source", json);
            docId = JsonParserUtils.getString("docId", json);
            advertisementSource = JsonParserUtils.getString("advertisementSource", json);
            source1 = JsonParserUtils.getString("source1", json);
            channelTicket = JsonParserUtils.getString("channelTicket", json);
            materialids = JsonParserUtils.getString("materialids", json);
            advertisementSource = JsonParserUtils.getString("advertisementSource", json);
            source1 = JsonParserUtils.getString("source1", json);
            channelTicket = JsonParserUtils.getString("channelTicket", json);
            cp = JsonParserUtils.getString("cp", json);
            cpdps = JsonParserUtils.getString("cpdps", json);
            module_id = JsonParserUtils.getString("module_id", json);
            appType = JsonParserUtils.getInt("appType", json);
            cfrom = JsonParserUtils.getInt("cfrom", json);
            listpos = JsonParserUtils.getInt("listpos", json);
            downloadReportUrl = JsonParserUtils.getString("downloadReportUrl", json);
            adDetailPageStyle = JsonParserUtils.getInt("adDetailPageStyle", json);
            keyword = JsonParserUtils.getString("keyword", json);
            displayType = JsonParserUtils.getString("display_type", json);
            traceId = JsonParserUtils.getString("trace_id", json);
            stype = JsonParserUtils.getString("stype", json);
            reqId = JsonParserUtils.getString("reqId", json);
            dspId = JsonParserUtils.getString("dspId", json);
            originUrl = JsonParserUtils.getString("originUrl", json);
            pageType = JsonParserUtils.getString("pageType", json);
            appId = JsonParserUtils.getLong("appId", json);
            appPkg = JsonParserUtils.getString("appPkg", json);
            srcFrom = JsonParserUtils.getInt("srcFrom", json);
            mSAppId = JsonParserUtils.getString("mSAppId", json);
            customText = JsonParserUtils.getString("customText", json);
            monitorUrlsJson = JsonParserUtils.getString("monitorUrlsJson", json);
            fileFlag = JsonParserUtils.getInt("fileFlag", json);
            thirdStParam = JsonParserUtils.getString("thirdStParam", json);
            adFlag = JsonParserUtils.getInt("adFlag", json);
            mFromClickArea = JsonParserUtils.getInt("fromClickArea", json);
            mDownloadSrc13Detail = JsonParserUtils.getInt("downloadSrc13Detail", json);
        } catch (JSONException e) {
            //nothing
        }
    }

    public String getAdvertisementSource() {
        return advertisementSource;
    }

    /**
     * Returns null unless uuid, token and positionId are all non-empty; for example, an empty
     * token gives null. adStyle and the other arguments are not checked, and posId ends up in
     * advertisementSource.
     */
    public static AdInfo create(String uuid, String token, String positionId, String adStyle, String dlfrom, String posId,
                                String source1, String channelTicket, String materialids) {
        if (!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(positionId)) {
            return new AdInfo(uuid, token, positionId, adStyle, dlfrom, posId, source1, channelTicket, materialids);
        } else {
            return null;
        }
    }

    /**
     * posId is stored in advertisementSource, not positionId; fields not passed keep their
     * defaults, so monitorUrlsJson and thirdStParam stay empty strings.
     */
    public AdInfo(String uuid, String token, String positionId, String adStyle, String dlfrom, String posId, String source1, String channelTicket, String materialids) {
        this.uuid = uuid;
        this.token = token;
        this.positionId = positionId;
        this.adStyle = adStyle;
        this.dlfrom = dlfrom;
        this.advertisementSource = posId;
        this.source1 = source1;
        this.channelTicket = channelTicket;
        this.materialids = materialids;
    }

    /**
     * Same as the nine-argument constructor plus monitorJson, which replaces the empty default
     * even when it is null.
     */
    public AdInfo(String uuid, String token, String positionId, String adStyle, String dlfrom, String posId, String source1, String channelTicket, String materialids, String monitorJson) {
        this.uuid = uuid;
        this.token = token;
        this.positionId = positionId;
        this.adStyle = adStyle;
        this.dlfrom = dlfrom;
        this.advertisementSource = posId;
        this.source1 = source1;
        this.channelTicket = channelTicket;
        this.materialids = materialids;
        this.monitorUrlsJson = monitorJson;
    }

    /**
     * Adds thirdParam for thirdStParam on top of the monitorJson variant.
     */
    public AdInfo(String uuid, String token, String positionId, String adStyle, String dlfrom, String posId, String source1,
                  String channelTicket, String materialids, String monitorJson, String thirdParam) {
        this.uuid = uuid;
        this.token = token;
        this.positionId = positionId;
        this.adStyle = adStyle;
        this.dlfrom = dlfrom;
        this.advertisementSource = posId;
        this.source1 = source1;
        this.channelTicket = channelTicket;
        this.materialids = materialids;
        this.monitorUrlsJson = monitorJson;
        this.thirdStParam = thirdParam;
    }

    /**
     * Argument order differs here: fileFlag comes before monitorJson, while in the other overloads
     * monitorJson directly follows materialids.
     */
    public AdInfo(String uuid, String token, String positionId, String adStyle, String dlfrom, String posId, String source1,
                  String channelTicket, String materialids, int fileFlag, String monitorJson) {
        this.uuid = uuid;
        this.token = token;
        this.positionId = positionId;
        this.adStyle = adStyle;
        this.dlfrom = dlfrom;
        this.advertisementSource = posId;
        this.source1 = source1;
        this.channelTicket = channelTicket;
        this.materialids = materialids;
        this.fileFlag = fileFlag;
        this.monitorUrlsJson = monitorJson;
    }

    public boolean isValid() {
        a_2.c(a_2.a("AdInfo:"), adStyle, "AdInfo");
        // Stricter than create: adStyle must also be non-empty, so an object made by create with
        // an empty adStyle still fails here.
        return !TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(token) && !TextUtils.isEmpty(positionId) && !TextUtils.isEmpty(adStyle);
    }

    public boolean isTypeOfDownloadAd() {
        // True only for AD_TYPE_DOWNLOAD "2" and AD_TYPE_DOWNLOAD_H5 "5". String.valueOf turns a
        // null adStyle into the text null, so a null adStyle returns false instead of throwing.
        // Example: adStyle "4" gives false.
        return AD_TYPE_DOWNLOAD.equalsIgnoreCase(String.valueOf(adStyle)) || AD_TYPE_DOWNLOAD_H5.equalsIgnoreCase(String.valueOf(adStyle));
    }

    /**
     * Returns this so calls can be chained, for example setDspId(id).setReqId(r); setOriginUrl and
     * setReqId work the same way.
     */
    public AdInfo setDspId(String dspId) {
        this.dspId = dspId;
        return this;
    }

    public AdInfo setOriginUrl(String url) {
        originUrl = url;
        return this;
    }

    public AdInfo setReqId(String reqId) {
        this.reqId = reqId;
        return this;
    }

    public ArrayList<AdButtons> getButtonsList() {
        return buttonsList;
    }

    public void setButtonsList(ArrayList<AdButtons> buttonsList) {
        this.buttonsList = buttonsList;
    }

    public void setThirdStParam(String thirdStParam) {
        this.thirdStParam = thirdStParam;
    }

    public String toJsonString() {
        JSONObject json;
        try {
            // Null String fields are left out of the output, because JSONObject.put with a null
            // value removes the key; primitive fields are always written.
            json = new JSONObject();
            json.put("uuid", uuid);
            json.put("token", token);
            json.put("positionId", positionId);
            json.put("adStyle", adStyle);
            json.put("dlfrom", dlfrom);
            json.put("adSub", adSub);
            json.put("source", source);
            json.put("docId", docId);
            json.put("advertisementSource", advertisementSource);
            json.put("source1", source1);
            json.put("channelTicket", channelTicket);
            json.put("materialids", materialids);
            json.put("cp", cp);
            json.put("cpdps", cpdps);
            json.put("module_id", module_id);
            json.put("appType", appType);
            json.put("listpos", listpos);
            json.put("cfrom", cfrom);
            json.put("downloadReportUrl", downloadReportUrl);
            json.put("adDetailPageStyle", adDetailPageStyle);
            json.put("keyword", keyword);
            json.put("display_type", displayType);
            json.put("trace_id", traceId);
            json.put("stype", stype);
            json.put("reqId", reqId);
            json.put("dspId", dspId);
            json.put("originUrl", originUrl);
            json.put("pageType", pageType);
            json.put("appId", appId);
            json.put("appPkg", appPkg);
            json.put("srcFrom", srcFrom);
            json.put("mSAppId", mSAppId);
            json.put("customText", customText);
            json.put("monitorUrlsJson", monitorUrlsJson);
            json.put("fileFlag", fileFlag);
            json.put("thirdStParam", thirdStParam);
            json.put("adFlag", adFlag);
            json.put("fromClickArea", mFromClickArea);
            json.put("downloadSrc13Detail", mDownloadSrc13Detail);
        } catch (JSONException e) {
            json = null;
        }
        // A JSONException while building gives null rather than a partial string, so callers must
        // handle a null result.
        if (json != null) {
            return json.toString();
        } else {
            return null;
        }
    }

    /**
     * 是否是视频广告物料
     * @return true: 广告物料为视频， false:广告物料不是视频
     */
    public boolean isVideoMaterialAd() {
        // Exactly five fileFlag values count as video; fileFlag defaults to 0, so an object that
        // never gets a fileFlag reports false.
        return fileFlag == 5 || fileFlag == 6 || fileFlag == 7 || fileFlag == 10 || fileFlag == 31;
    }

}
