/*
 * Holds one aggregated-SDK (CPD) ad as public fields and derives values from them. The
 * comma-separated cpdps string is split once into a cached list, which supplies the idea id and
 * request id. The request id, in turn, forms the unique key. getAppInfo turns the app fields into
 * the AdObject.AppInfo2 shape, and transData carries the third-party referrer and parameters.
 */
package com.vivo.vreader.novel.ad;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.vivo.ad.adsdk.model.AdRequestInfo;
import com.vivo.vreader.novel.dataanalytics.MonitorUrl;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

@Keep
public class CpdAdObject implements Serializable {

    /**
     * 聚合sdk自身参数
     */
    public int appId;
    public String icon;
    public String cnName;
    public String packageName;
    public int cp;
    /**
     * Comma-separated; index 1 is read as the idea id and index 3 as the request id.
     */
    public String cpdps;
    public String desc;
    public String typeName;
    public String downloadUrl;
    public String token;
    public int size;
    public String privacyPolicyUrl;

    public long storeDownload;   //已下载人数
    public String storeDownloadFormat;
    public long versionCode;   //版本code
    public String versionName;
    public String developer;
    public String description;  //app描述
    public String sequenceId;
    public String channelTicket; //渠道标记
    /** Text of the download button, from the bottom CPD config. */
    public String buttonTitle;

    /* app价格 eg:￥5.7 */
    public String price;
    public String priceEncode;

    public String adIdeaId;
    public String placeType;
    public List<String> monitorUrls;
    public int dynamicIncentiveCoin;
    public List<DynamicIncentiveBean> dynamicIncentiveList;
    //激励关键token
    public String incentiveToken;
    //三方广告外链
    public String h5Url;
    //三方广告数据
    public TransDataBean transData;
    public String cpdReportFrom;
    /**
     * Parsed from cpdps on first use and not refreshed if cpdps changes later.
     */
    private List<String> cpdpsList;

    public String thirdParam;
    public String thirdStParam;

    @Keep
    public static class TransDataBean implements Serializable {
        public String adxStParam;
        public String install_referrer;
        public List<MonitorUrl> adxMonitorUrls;
    }


    public void appendAdInfo(AdRequestInfo infoBase, int extraInfoBase) {
        if (transData != null) {
            getInstallReferrer();
        }
    }

    //广告标题，只取第一部分
    public String getAdTitle() {
        if (!TextUtils.isEmpty(cnName)) {
            // Keeps the text before the first hyphen. Example: "Reader-Lite" gives "Reader", while
            // a name starting with a hyphen gives an empty string.
            return cnName.split("-")[0];
        }
        return "";
    }

    public String getAdxStParam() {
        return transData == null ? null : transData.adxStParam;
    }

    //生成appInfo
    public AdObject.AppInfo2 getAppInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", cnName);
            jsonObject.put("appPackage", packageName);
            jsonObject.put("iconUrl", icon);
            jsonObject.put("downloadUrl", downloadUrl);
            jsonObject.put("installedShow", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns null when the package name is empty, even though the JSON is built either way.
        return !TextUtils.isEmpty(packageName) ? new AdObject.AppInfo2(jsonObject) : null;
    }

    //获取install_referrer
    public String getInstallReferrer() {
        return transData != null ? transData.install_referrer != null ? transData.install_referrer : "" : "";
    }

    public String getIdeaId() {
        String ideaId = "";
        if (TextUtils.isEmpty(cpdps)) {
            return ideaId;
        }
        if (cpdpsList == null) {
            // String.split drops trailing empty parts, so "a,b,," gives only two entries. Example:
            // "a,b,c,d" yields idea id "b" and request id "d"; "a,b" yields request id "".
            cpdpsList = Arrays.asList(cpdps.split(","));
        }
        if (cpdpsList.size() < 2) {
            return ideaId;
        }
        return cpdpsList.get(1);
    }

    public String getReqId() {
        String reqId = "";
        if (TextUtils.isEmpty(cpdps)) {
            return reqId;
        }
        if (cpdpsList == null) {
            cpdpsList = Arrays.asList(cpdps.split(","));
        }
        if (cpdpsList.size() < 4) {
            return reqId;
        }
        return cpdpsList.get(3);
    }

    public String getUniqueKey() {
        // Example: request id "d" and appId 42 give "d*42"; without a request id the key is "*42".
        return getReqId() + "*" + appId;
    }
}
