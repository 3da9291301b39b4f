/*
 * Turns one ad response JSON object into an ad model and sends that ad's tracking and analytics
 * reports. Both constructors fill the same fields. One reads the server's field names directly.
 * The other maps the JSON through Gson into AdObjectLeague, then rebuilds materials, app info,
 * deep link and video as small JSONObjects so the nested classes parse both formats the same way.
 * Both constructors end in initTemplateBase. Tracking goes two ways: normal ads fill placeholders
 * in monitorUrls entries chosen by type and level, while league ads use the trackingList of
 * AdObjectLeague.
 */
package com.vivo.vreader.novel.ad;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.ad.adsdk.download.AppStatusManager;
import com.vivo.ad.adsdk.model.AdObjectLeague;
import com.vivo.ad.adsdk.model.AdTemplateBase;
import com.vivo.ad.adsdk.model.AdButtonModel;
import com.vivo.ad.adsdk.utils.AdSdkUtils;
import com.vivo.android.base.log.VivoLog;
import com.vivo.security.Wave;
import com.vivo.vreader.common.dataanalytics.datareport.DataReportUtil;
import com.vivo.vreader.common.dataanalytics.strictuploader.StrictUploader;
import com.vivo.vreader.common.utils.AppConfig;
import com.vivo.vreader.common.utils.DeviceInfo;
import com.vivo.vreader.common.utils.JsonUtils;
import com.vivo.vreader.common.utils.NovelUtils;
import com.vivo.vreader.novel.ad.cache.AbstractAdCache;
import com.vivo.vreader.novel.importText.FileSortUtil.ListenDataManager;
import com.vivo.vreader.novel.reader.NovelReaderUtils;
import com.vivo.vreader.novel.reader.ad.ReaderAdUtils;
import com.vivo.vreader.novel.utils.IpUtils;
import com.vivo.vreader.sp.inner.AppSharedPrefs;
import com.vivo.vreader.common.utils.TimeSource;

import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are final and set once in a constructor; the non-final public ones, such as
 * materials, ext, hasClicked, disliked, pageIndex and mCacheAd, can be changed by callers after
 * parsing.
 */
public class AdObject {

    public static final String TAG = "AdObject";

    public static final int DOWNLOAD_STATUS_DOWNLOAD_START = 1;
    public static final int DOWNLOAD_STATUS_DOWNLOAD_SUCCESS  = 2;
    public static final int DOWNLOAD_STATUS_INSTALL_SYCCESS  = 3;
    /**
     * Compared by exact string equality against materials.dimensions in isVerticalPic, so only
     * this exact text marks a picture as vertical.
     */
    public static final String DIMENSION_VERTICAL_AD = "720*1280";
    /**
     * adStyle values: isTypeOfDownloadAd accepts 2, 4, 5 and 6, isTypeOfH5LinkAd accepts only 1,
     * and AD_STYLE_NO_LINK (3) belongs to neither group.
     */
    public static final int AD_STYLE_LINK = 1;
    public static final int AD_STYLE_APP = 2;
    public static final int AD_STYLE_APP_NB = 4;
    public static final int AD_STYLE_APP_CUSTOM_H5 = 5;
    public static final int AD_STYLE_APP_CUSTOM_H5_NB = 6;

    public static final String DOWNLOAD_KEY_STATUS = "__STATUS__";

    public static final String DOWNLOAD_KEY_DLD_FROM = "__DLD_FROM__";

    /**
     * Placeholder that addDownLoadParams replaces with the numeric adStyle when getAdDownloadUrl
     * builds the download URL.
     */
    public static final String DOWNLOAD_KEY_AD_STYLE = "__AD_STYLE__";

    public static final String DOWNLOAD_KEY_MODULE_ID = "__MODULE_ID__";

    public static final String AD_DECLARE_URL = "https://sspstatic.vivo.com.cn/ssp/adinfo.html";
    public static final int AD_STYLE_NO_LINK = 3;
    /**
     * Returned by getFileFlag in place of fileFlag for vertical pictures; the fileFlag field
     * itself keeps the parsed value.
     */
    public static final int CUSTOM_VERTICAL_FILE_FLAG = 10000;
    /**
     * Filled only by the normal constructor from the "monitorUrls" array. League ads leave it
     * empty and report through mAdObjectLeague.trackingList instead. The 3 is only the starting
     * capacity.
     */
    public final List<MonitorUrl2> monitorUrls = new ArrayList<>(3);

    /**
     * Read from "bidPrice" for normal ads and from "price" for league ads; not final, so callers
     * may overwrite it.
     */
    public long bidPrice;

    public final String positionId;

    /**
     * League ads always get 1 here; normal ads read "subcode".
     */
    public final int subcode;

    public final String adUuid;

    public final int adType;

    public final int adStyle;

    /**
     * Material type. In the normal constructor, 5 and 10 guarantee a non-null materials. 10 also
     * makes isVertical true, and 1 with 720*1280 dimensions makes isVerticalPic true. League
     * material types 4 and 7 are stored as 1 and 5.
     */
    public final int fileFlag;

    public final int priority;

    public final String targetTimes;

    /**
     * Ties the click, exposure and receive reports of one ad together. League ads without a token
     * get the session prefix followed by the current time in milliseconds.
     */
    public final String token;

    /**
     * Read through getIntOrMinusOne, which takes the JSON first and the key second, the reverse of
     * the other JsonUtils calls here.
     */
    public final int source;

    public final String docId;

    public boolean isFromButtonClickArea;

    /**
     * Null only for normal ads whose fileFlag is neither 5 nor 10 and whose JSON has no materials
     * object; the league constructor always assigns one.
     */
    public Materials materials;

    /**
     * Null when the JSON has no appInfo object, or for league ads whose appPackage is empty.
     */
    public final AppInfo2 appInfo;

    public final String tag;

    public final int dspId;

    public final String linkUrl;

    public final int webviewType;

    /**
     * May be null for normal ads. League ads always get one with status 1, so there
     * DeepLink.isValid depends only on the url.
     */
    public final DeepLink deeplink;

    public String prevItemUrl;

    public String nextItemUrl;

    public Ext ext;

    public AbstractAdCache mCacheAd;

    public int pageIndex;

    public final int showTime;

    public final int countdown;

    public final int jumpButton;

    public final int clickRedirect;

    /**
     * Raw text of the same "monitorUrls" value that is parsed into monitorUrls; the league
     * constructor does not set it.
     */
    public String monitorUrlsJson;

    /**
     * Checksums that checkSign compares against hashes it computes. Both are null for league ads
     * and for normal ads without an "appAndDeepLinkSign" object.
     */
    public final String appInfoChecksum;

    public final String deeplinkChecksum;

    /**
     * Read from "_timestamp", falling back to the parse time, and sent as "time" in the exposure
     * reports. The separate "timestamp" key feeds adTimestamp.
     */
    public final long timestamp;

    public boolean hasClicked;

    /**
     * Set only by the league constructor. The league branches of the report methods dereference it
     * and its trackingList, and they run only when mIsLeague is true.
     */
    public AdObjectLeague mAdObjectLeague;

    /**
     * Still false when the normal constructor reaches initTemplateBase, and set before that call
     * in the league constructor, so it selects the template argument 3 or 4. checkSign returns
     * true at once when it is set.
     */
    public boolean mIsLeague = false;

    /**
     * The "-1" initializer is replaced in both constructors by whatever JsonUtils.getString
     * returns; getAdvertiserScene maps the result to an int.
     */
    public String readerAdType = "-1";

    /**
     * The unmodified input text. getJsonString returns it and AdTemplateBase.createTemplate
     * receives it; in the league constructor it is also the text Gson parses.
     */
    private String mJsonString;

    // 消极反馈原因
    public String dislikeReasons = null;
    // 点击不喜欢后上报ssp用的url
    public String reportUrl = null;

    /**
     * Set only by the normal constructor. When non-empty, it is added to new-platform exposure
     * reports and fills __DURATION__ at the second exposure stage.
     */
    public String duration = null;

    public String adDeclareUrl;

    public AdTemplateBase mTemplateBase;

    public AdButtonModel vivoAdTemplate;

    public String adText;
    /**
     * Text of the first "flowButtons" entry, taken only when that entry's status is 0; otherwise
     * it stays null.
     */
    public String customText;

    /**
     * Used by getAdIcon as a fallback after the app icon and the video preview image.
     */
    private String mSourceAvatar;
    /**
     * Taken from "flowButtons", while buttons below comes from "buttons"; the league constructor
     * sets neither, so both stay null there.
     */
    public JSONArray buttonsJSONArray;
    public JSONArray buttons;

    /**
     * Never null: both constructors create an AdVideo even when there is no video data.
     * reportReceiveAd relies on this when materials is null.
     */
    public final AdVideo adVideo;

    public int group;

    public boolean isFromLocal;

    public String installReferrer;

    public float adHeight;

    public boolean isExecuteButton;

    /**
     * Read from the "timestamp" key, distinct from the "_timestamp" key behind timestamp, and
     * defaults to the parse time.
     */
    public final long adTimestamp;

    public int insertAdStyle;

    public AdObject incentiveAdObject;

    public boolean disliked;

    /**
     * Normal constructor, which reads the server's field names directly. Field initializers such
     * as monitorUrls, readerAdType and mIsLeague = false have already run when this body starts.
     */
    public AdObject(final JSONObject json) {
        // AdObject对象基本信息解析
        mJsonString = json.toString();
        // 出价
        bidPrice = JsonUtils.getLong("bidPrice", json);
        readerAdType = JsonUtils.getString("readerAdType", json);
        // 广告顶层ID
        positionId = JsonUtils.getString("positionId", json);
        // 错误码
        subcode = JsonUtils.getIntOrZero("subcode", json);
        // 广告唯一id
        adUuid = JsonUtils.getString("adUuid", json);
        // 广告模版类型
        adType = JsonUtils.getIntOrZero("adType", json);
        // 点击样式 1-H5落地页 2-应用下载
        adStyle = JsonUtils.getIntOrZero("adStyle", json);
        fileFlag = JsonUtils.getIntOrZero("fileFlag", json);
        // 广告优先级
        priority = JsonUtils.getIntOrZero("priority", json);
        targetTimes = JsonUtils.getString("targetTimes", json);
        // 广告token，用来做上报关联
        token = JsonUtils.getString("token", json);
        source = JsonUtils.getIntOrMinusOne(json, "source");
        docId = JsonUtils.getString("docid", json);
        // 是否来自按钮点击区域
        isFromButtonClickArea = JsonUtils.getBooleanOrFalse("isFromButtonClickArea", json);

        // Ads with fileFlag 5 or 10 always get materials, so materials.uuid is there as a material
        // id. Without a materials object, one holding only adUuid as its uuid is built.
        JSONObject jsonObject = JsonUtils.getJSONObjectSafe("materials", json);
        if (fileFlag == 5 || fileFlag == 10) {
            if (jsonObject != null) {
                materials = new Materials(jsonObject);
            } else {
                 materials = new Materials(adUuid);
            }

        } else {
             materials = jsonObject != null ? new Materials(jsonObject) : null;
        }
        // App信息
        jsonObject = JsonUtils.getJSONObjectSafe("appInfo", json);
        appInfo = jsonObject != null ? new AppInfo2(jsonObject) : null;
        tag = JsonUtils.getString("tag", json);
        // 广告分发类型
        dspId = JsonUtils.getIntOrZero("dspId", json);
        // 广告链接
        linkUrl = JsonUtils.getString("linkUrl", json);
        // webview类型
        webviewType = JsonUtils.getIntOrZero("webviewType", json);
        // 深度链接参数解析
        jsonObject = JsonUtils.getJSONObjectSafe("deepLink", json);
        deeplink = jsonObject != null ? new DeepLink(jsonObject) : null;
        // 第三方广告扩展字段，透传回去使用
        jsonObject = JsonUtils.getJSONObjectSafe("ext", json);
        ext = jsonObject != null ? new Ext(jsonObject) : null;
        // 开屏广告展示时长，服务端下发
        showTime = JsonUtils.getIntOrZero("showTime", json);
        // 开屏广告点击跳过倒计时，服务端下发
        countdown = JsonUtils.getIntOrZero("countdown", json);
        // 开屏广告点击跳过按钮是否显示
        jumpButton = JsonUtils.getIntOrZero("jumpButton", json);
        clickRedirect = JsonUtils.getIntOrZero("clickRedirect", json);
        // 监测链接
        monitorUrlsJson = JsonUtils.getString("monitorUrls", json);
        // Elements that are not JSON objects are skipped, so monitorUrls can end up shorter than
        // the array.
        JSONArray jsonArray = JsonUtils.getJSONArray("monitorUrls", json);
        if (jsonArray != null) {
            JSONObject jsonObj;
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObj = jsonArray.optJSONObject(i);
                if (jsonObj != null) {
                    monitorUrls.add(new MonitorUrl2(jsonObj));
                }
            }
        }

        // app/deeplink 签名校验
        JSONObject signMsg = JsonUtils.getJSONObjectSafe("appAndDeepLinkSign", json);
        if (signMsg != null) {
            appInfoChecksum = JsonUtils.getString("_appInfoChecksum", signMsg);
            deeplinkChecksum = JsonUtils.getString("_deeplinkChecksum", signMsg);
        } else {
            appInfoChecksum = null;
            deeplinkChecksum = null;
        }
        // optLong returns the current time when "_timestamp" is missing or cannot be read as a
        // number.
        timestamp = json.optLong("_timestamp", System.currentTimeMillis());

        // 消极反馈消息列表
        dislikeReasons = JsonUtils.getString("dislikes", json);
        // 消极反馈上报链接
        reportUrl = JsonUtils.getString("dislikeUrl", json);
        duration = JsonUtils.getString("duration", json);

        adDeclareUrl = JsonUtils.getString("adDeclareUrl", json);
        mSourceAvatar = JsonUtils.getString("sourceAvatar", json);
        adText = JsonUtils.getString("adText", json);
        buttonsJSONArray = JsonUtils.getJSONArray("flowButtons", json);
        buttons = JsonUtils.getJSONArray("buttons", json);
        jsonObject = JsonUtils.getJSONObjectSafe("video", json);
        adVideo = new AdVideo(jsonObject);
        group = JsonUtils.getIntOrZero("group", json);
        // Only index 0 is examined. A JSONException is printed and customText stays null; a status
        // other than 0 also leaves it null.
        if (buttonsJSONArray != null && buttonsJSONArray.length() > 0) {
            try {
                JSONObject customJSONObject = buttonsJSONArray.getJSONObject(0);
                if (customJSONObject != null) {
                   int status = JsonUtils.getIntOrZero("status", customJSONObject);
                   if (status == 0) {
                       customText = JsonUtils.getString("text", customJSONObject);
                   }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        adTimestamp = json.optLong("timestamp", System.currentTimeMillis());

        installReferrer = JsonUtils.getString("installReferrer", json);

        // Must stay last: initTemplateBase reads fileFlag, materials (through isVertical) and
        // mIsLeague, all of which are set above.
        initTemplateBase();
    }

    /**
     * Only forwards the first-shown flag to the template; does nothing when initTemplateBase
     * created no template.
     */
    public void setTemplateBase(boolean isFirstShown) {
        if (mTemplateBase != null) {
            mTemplateBase.isFirstShown = isFirstShown;
        }
    }

    /**
     * Builds the SDK video template only for ads that ReaderAdUtils.isVideoFileAd accepts. It
     * passes the raw JSON, 3 for league ads or 4 otherwise, and 3007 for vertical ads or 1000
     * otherwise, then calls playVideoExt("7", 0, null) on the result. For all other ads
     * mTemplateBase stays null.
     */
    private void initTemplateBase() {
        if (ReaderAdUtils.isVideoFileAd(this)) {
            mTemplateBase = AdTemplateBase.createTemplate(mJsonString,
                    mIsLeague ? 3 : 4, isVertical() ? 3007 : 1000, AdSdkUtils.getCoreContext());
            if (mTemplateBase != null) {
                mTemplateBase.playVideoExt("7", 0, null);
            }
        }
    }

    /**
     * Null input gives null; any other input gives a parsed AdObject, with mIsLeague left false.
     */
    public static AdObject fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        return new AdObject(json);
    }

    /**
     * isLeague is stored as given, so league-format JSON parsed with false takes the monitorUrls
     * report branches, and monitorUrls is empty for this format.
     */
    public static AdObject leagueFromJson(boolean isLeague,JSONObject json) {
        if (json == null) {
            return null;
        }
        return new AdObject(isLeague,json);
    }

    /**
     * League constructor. Gson maps the JSON into AdObjectLeague. Materials, app info, deep link
     * and video are then rebuilt as JSONObjects under the key names the nested classes read.
     * Fields this format has no source for, such as docId, ext, dislikeReasons, duration, adText,
     * buttons and installReferrer, stay null.
     */
    public AdObject(boolean isLeague,JSONObject json){
        mJsonString = json.toString();
        mIsLeague = isLeague;
        // If Gson throws here, the constructor fails; leagueFromJson(String) catches that and
        // returns null.
        mAdObjectLeague = new Gson().fromJson(mJsonString,AdObjectLeague.class);
        bidPrice = JsonUtils.getLong("price", json);
        readerAdType = JsonUtils.getString("readerAdType", json);
        // 广告顶层ID
        positionId = JsonUtils.getString("positionId", json);
        subcode = 1;
        // 广告唯一id
        adUuid = mAdObjectLeague.adId;
        adType = mAdObjectLeague.adType;
        // 点击样式 1-H5落地页 2-应用下载
        if (!TextUtils.isEmpty(mAdObjectLeague.appPackage) &&
                !AppStatusManager.INSTANCE.isInstalled(mAdObjectLeague.appPackage)) {
            adStyle = 2;
        } else {
            adStyle = mAdObjectLeague.adStyle;
        }
        // Material type 4 becomes fileFlag 1, 7 becomes 5, and any other type is copied unchanged.
        // The league object is rewritten too, so later readers of materialType see the mapped
        // value.
        if (mAdObjectLeague.materialType == 4) {
            fileFlag = 1;
            mAdObjectLeague.materialType = 1;
        } else if(mAdObjectLeague.materialType == 7) {
            fileFlag = 5;
            mAdObjectLeague.materialType = 5;
        }else{
            fileFlag =  mAdObjectLeague.materialType;
        }
        // 广告优先级
        priority = JsonUtils.getIntOrZero("priority", json);
        targetTimes = JsonUtils.getString("targetTimes",json);
        // 广告token，用来做上报关联
        if(TextUtils.isEmpty(mAdObjectLeague.token)){
            token = AppConfig.getSessionPrefix() + System.currentTimeMillis();
        }else{
            token = mAdObjectLeague.token;
        }
        source = JsonUtils.getIntOrMinusOne(json,"source");
        docId = null;

        // Failures inside put are printed, and the keys added so far are kept, so materials is
        // still built. No "dimensions" key is written, so isVerticalPic cannot match for league
        // ads.
        JSONObject jsonObject = new JSONObject();
        try{
            jsonObject.put("uuid",mAdObjectLeague.adId);
            jsonObject.put("title",mAdObjectLeague.title);
            AdObjectLeague.ImageBean imageBean = mAdObjectLeague.image;
            if(imageBean != null){
                jsonObject.put("fileUrl",imageBean.url);
            }
            // Each image's url goes into fileUrlList in list order; Materials.getFirstFileUrl then
            // prefers the first of them over fileUrl.
            if (mAdObjectLeague.imageList != null) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < mAdObjectLeague.imageList.size(); i++) {
                    jsonArray.put(mAdObjectLeague.imageList.get(i).url);
                }
                jsonObject.put("fileUrlList", jsonArray);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        materials = new Materials(jsonObject);
        //App信息
        jsonObject =new JSONObject();
        try{
            jsonObject.put("id",mAdObjectLeague.appId);
            jsonObject.put("name",mAdObjectLeague.appName);
            jsonObject.put("appPackage",mAdObjectLeague.appPackage);
            jsonObject.put("iconUrl",mAdObjectLeague.appIconUrl);
            jsonObject.put("downloadUrl",mAdObjectLeague.downloadUrl);
            jsonObject.put("iconUrl", mAdObjectLeague.appIconUrl);
            jsonObject.put("installedShow", 1);
            jsonObject.put("privacyPolicyUrl", mAdObjectLeague.appPrivacyPolicyUrl);
            jsonObject.put("description", mAdObjectLeague.appDescription);
            jsonObject.put("developer", mAdObjectLeague.appDeveloper);
            jsonObject.put("versionName", mAdObjectLeague.appVersionName);
        }catch (Exception e){
            e.printStackTrace();
        }
        appInfo = !TextUtils.isEmpty(mAdObjectLeague.appPackage) ? new AppInfo2(jsonObject) : null;
        tag = JsonUtils.getString("tag", json);
        // 广告分发类型
        dspId = JsonUtils.getIntOrZero("dspId", json);
        // 广告链接
        linkUrl = mAdObjectLeague.targetUrl;
        // webview类型
        webviewType = JsonUtils.getIntOrZero("webviewType",json);
        // 深度链接参数解析
        jsonObject = new JSONObject();
        try{
            jsonObject.put("url",mAdObjectLeague.deeplink);
            jsonObject.put("status",1);
        }catch (Exception e){
            e.printStackTrace();
        }
        deeplink = new DeepLink(jsonObject);
        // 开屏广告展示时长，服务端下发
        showTime = JsonUtils.getIntOrZero("showTime", json);
        // 开屏广告点击跳过倒计时，服务端下发
        countdown = JsonUtils.getIntOrZero("countdown", json);
        // 开屏广告点击跳过按钮是否显示
        jumpButton = JsonUtils.getIntOrZero("jumpButton", json);
        clickRedirect = JsonUtils.getIntOrZero("clickRedirect", json);

        // No checksums exist for league ads; checkSign returns true for them before comparing
        // anything.
        appInfoChecksum = null;
        deeplinkChecksum = null;
        timestamp = json.optLong("_timestamp", System.currentTimeMillis());
        // 点击不喜欢后上报ssp用的url
        reportUrl = JsonUtils.getString("dislikeUrl", json);

        adDeclareUrl = JsonUtils.getString("adDeclareUrl", json);
        mSourceAvatar = mAdObjectLeague.sourceAvatar;

        // When a video is present, videoId is made from the session prefix and the current time,
        // so getAdMaterialIds has a value. Title and description are copied even without a video.
        jsonObject =new JSONObject();
        try{
            if(mAdObjectLeague.video != null) {
                jsonObject.put("videoId", AppConfig.getSessionPrefix() + System.currentTimeMillis());
                jsonObject.put("duration", mAdObjectLeague.video.duration);
                jsonObject.put("width", mAdObjectLeague.video.width);
                jsonObject.put("height", mAdObjectLeague.video.height);
                jsonObject.put("size", mAdObjectLeague.video.size);
                jsonObject.put("videoUrl", mAdObjectLeague.video.videoUrl);
                jsonObject.put("previewImgUrl", mAdObjectLeague.video.previewImgUrl);
            }
            jsonObject.put("title", mAdObjectLeague.title);
            jsonObject.put("desc", mAdObjectLeague.description);
        }catch (Exception e){
            e.printStackTrace();
        }
        adVideo = new AdVideo(jsonObject);
        group = JsonUtils.getIntOrZero("group", json);

        adTimestamp = json.optLong("timestamp", System.currentTimeMillis());

        // Runs with mIsLeague already set, so a league video ad's template gets 3 rather than 4.
        initTemplateBase();
    }



    /**
     * Example: fileFlag 1 with dimensions "720*1280" gives 10000; fileFlag 10 gives 10, because
     * isVerticalPic requires fileFlag 1.
     */
    public int getFileFlag() {
        return isVerticalPic() ? CUSTOM_VERTICAL_FILE_FLAG : fileFlag;
    }

    /**
     * Returns the text received at construction, not a serialization of the current field values.
     */
    public String getJsonString() {
        return mJsonString;
    }

    /**
     * Download ads always use the app name cut at its first hyphen, even when that is empty. Other
     * ads try the material title, the video title and then the full app name, and get "" when all
     * are empty.
     */
    public String getAdTitle() {
        String title = "";
        if (isTypeOfDownloadAd()) {
            title = getAppInfoName();
        } else {
            if (materials != null && !TextUtils.isEmpty(materials.title)) {
                title = materials.title;
            } else if (adVideo != null && !TextUtils.isEmpty(adVideo.title)) {
                title = adVideo.title;
            } else if (appInfo != null && !TextUtils.isEmpty(appInfo.name)) {
                title = appInfo.name;
            }
        }
        return title;
    }

    /**
     * Download ads use only the app icon. Other ads fall back in order through the app icon, the
     * first video preview, the source avatar and the first material file. The result is "" rather
     * than null when nothing matches.
     */
    public String getAdIcon() {
        String iconUrl = "";
        if (isTypeOfDownloadAd()) {
            if (appInfo != null && !TextUtils.isEmpty(appInfo.iconUrl)){
                iconUrl = appInfo.iconUrl;
            }
        } else {
            if (appInfo != null && !TextUtils.isEmpty(appInfo.iconUrl)) {
                iconUrl = appInfo.iconUrl;
            } else if (adVideo != null && !TextUtils.isEmpty(adVideo.getPreviewImgUrl())){
                iconUrl = adVideo.getPreviewImgUrl();
            }else if(!TextUtils.isEmpty(mSourceAvatar)){
                iconUrl = mSourceAvatar;
            } else if (materials != null && !TextUtils.isEmpty(materials.getFirstFileUrl())) {
                iconUrl = materials.getFirstFileUrl();
            }
        }
        return iconUrl;
    }

    /**
     * Can return null, because AdVideo.getPreviewImgUrl returns null when it has no preview image.
     */
    public String getVideoPreviewUrl() {
        if (adVideo == null) {
            return null;
        }
        return adVideo.getPreviewImgUrl();
    }

    /**
     * Example: name "Reader-Free" gives "Reader". A missing or empty name gives "".
     */
    public String getAppInfoName() {
        String appInfoName = "";
        if (appInfo != null && !TextUtils.isEmpty(appInfo.name)){
            appInfoName = appInfo.name.split("-")[0];
        }
        return appInfoName;
    }

    /**
     * Concatenates token, adUuid and positionId with no separator, using "" for empty parts.
     * Example: token "t1", adUuid "a9", positionId "p" give "t1a9p".
     */
    public String getAdUniqueKey() {
        return new StringBuilder().append(TextUtils.isEmpty(token) ? "" : token)
                .append(TextUtils.isEmpty(adUuid) ? "" : adUuid)
                .append(TextUtils.isEmpty(positionId) ? "" : positionId).toString();
    }

    /**
     * Maps the string codes "3", "1" and "0" to the same numbers; any other value, including null,
     * gives -1.
     */
    public int getAdvertiserScene() {
        if (TextUtils.equals(readerAdType,"3")) {
            return 3;
        } else if (TextUtils.equals(readerAdType, "1")) {
            return 1;
        } else if(TextUtils.equals(readerAdType, "0")) {
            return 0;
        }
        return -1;
    }

    /**
     * 是否需要展示应用重要信息
     *
     * @return true 下载类广告，或带包名的联盟广告
     */
    public boolean needShowAppImportantInfo() {
        if (isTypeOfDownloadAd()) {
            return true;
        }
        // League ads with a package qualify even when adStyle did not become a download style,
        // that is, when the package was already installed.
        if (mIsLeague) {
            if (appInfo != null && !TextUtils.isEmpty(appInfo.appPackage)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for adStyle 2, 4, 5 or 6.
     */
    public boolean isTypeOfDownloadAd() {
        return AD_STYLE_APP == adStyle || AD_STYLE_APP_NB == adStyle
                || AD_STYLE_APP_CUSTOM_H5 == adStyle || AD_STYLE_APP_CUSTOM_H5_NB == adStyle;
    }

    public boolean isTypeOfH5LinkAd() {
        return AD_STYLE_LINK == adStyle;
    }

    /**
     * Always builds a league ad. Any exception, whether from JSON parsing or from Gson in the
     * constructor, gives null.
     */
    public static AdObject leagueFromJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return new AdObject(true,jsonObject);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Builds a normal ad; malformed JSON or any constructor exception gives null.
     */
    public static AdObject fromJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return new AdObject(jsonObject);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Prefers materials.uuid and falls back to the video id; returns "" when neither is set.
     */
    public String getAdMaterialIds() {
        String materialIds = "";
        if (materials != null && !TextUtils.isEmpty(materials.uuid)) {
            materialIds = materials.uuid;
        }
        if (TextUtils.isEmpty(materialIds)) {
            if (adVideo != null && !TextUtils.isEmpty(adVideo.videoId)) {
                materialIds = adVideo.videoId;
            }
        }
        return materialIds;
    }

    /**
     * True for fileFlag 10 or for a vertical picture. initTemplateBase uses it to choose 3007 over
     * 1000.
     */
    public boolean isVertical() {
        return fileFlag == 10 || isVerticalPic();
    }

    public boolean isVerticalPic() {
        return fileFlag == 1 && materials != null
                && TextUtils.equals(materials.dimensions, DIMENSION_VERTICAL_AD);
    }

    /**
     * Scans every monitor URL of type 10 and level 1 with a non-empty url; when several match, the
     * last one wins. Returns "" when none match.
     */
    public String getAdDownloadUrl() {
        String downloadUrl = "";
        for (MonitorUrl2 monitorUrl : monitorUrls) {
            if (monitorUrl.type == 10 && monitorUrl.level == 1 && !TextUtils.isEmpty(monitorUrl.url)) {
                downloadUrl = addDownLoadParams(monitorUrl.url);
            }
        }
        return downloadUrl;
    }

    /**
     * Example: adStyle 2 turns "...&style=__AD_STYLE__" into "...&style=2". Only this one
     * placeholder is replaced.
     */
    private String addDownLoadParams(String downloadUrl) {
        //广告download_url的替换
        downloadUrl = downloadUrl.replace(DOWNLOAD_KEY_AD_STYLE, String.valueOf(adStyle));
        return downloadUrl;
    }

    /**
     * Returns false when an appInfo or deeplink is present and its computed hash differs from the
     * server's checksum. An absent appInfo or deeplink is not checked. A present appInfo with a
     * null checksum fails, because TextUtils.equals(null, hash) is false.
     */
    public boolean checkSign() {
        if (mIsLeague) {
            return true;
        }
        if (appInfo != null &&
                !TextUtils.equals(appInfoChecksum, computeAppInfoChecksum(appInfo))) {
            return false;
        }
        if (deeplink != null &&
                !TextUtils.equals(deeplinkChecksum, computeDeeplinkChecksum(deeplink))) {
            return false;
        }
        return true;
    }

    /**
     * Example: package "com.a", downloadUrl "d.apk" and versionCode 12 hash the bytes of
     * "appInfo:com.ad.apk12" in the platform default charset. Null strings join as "null".
     */
    private static String computeAppInfoChecksum(AppInfo2 appInfo) {
        return NovelUtils.md5Hex(
                ("appInfo:" +
                        appInfo.appPackage + appInfo.downloadUrl +
                        appInfo.versionCode)
                        .getBytes(Charset.defaultCharset()));
    }

    /**
     * Example: url "abc" with status 1 hashes "deeplink:abc1", using the same
     * prefix-and-concatenate scheme as the app info checksum.
     */
    private static String computeDeeplinkChecksum(DeepLink deepLink) {
        return NovelUtils.md5Hex(
                ("deeplink:" +
                        deepLink.url + deepLink.status)
                        .getBytes(Charset.defaultCharset()));
    }

    /**
     * Only "reqId" is read from the ext object; no other keys are kept.
     */
    public static class Ext {

        public String reqId;

        public Ext(JSONObject json) {
            // reqid
            reqId = JsonUtils.getString("reqId", json);
        }
    }

    /**
     * One tracking URL template. reportMonitorEvent picks entries by type and level and fills
     * their placeholders; getAdDownloadUrl and reportDeepLinkResult pick them by type.
     */
    public static class MonitorUrl2 {

        public final String url;

        public final int type;

        public final int level;

        public MonitorUrl2(JSONObject json) {
            // 监测链接类型 2：曝光监测链接，3：点击监测链接，10：下载监测链接，21：深度链接结果监测链接
            type = JsonUtils.getIntOrZero("type", json);
            // 上报等级
            level = JsonUtils.getIntOrZero("level", json);
            // 链接
            url = JsonUtils.getString("url", json);
        }
    }

    public static class DeepLink {

        public final String url;

        public final int status;

        public DeepLink(JSONObject json) {
            // 深度链接地址
            url = JsonUtils.getString("url", json);
            // 唤起类型
            status = JsonUtils.getIntOrZero("status", json);
        }

        /**
         * Requires a non-empty url and a status of exactly 1; any other status makes the deep link
         * invalid.
         */
        public boolean isValid() {
            return !TextUtils.isEmpty(url) && status == 1;
        }
    }

    /**
     * Material data. It is built from the server's object, from the hand-made league object, or
     * from an ad id alone when fileFlag 5 or 10 has no materials.
     */
    public static class Materials {

        public final String uuid;

        public final String title;

        public final String dimensions;

        public final String standardDimensions;

        public final String fileUrl;

        public List<String> fileUrlList;

        /** Material ids of the ad as its reports send them. */
        public String materialIds;

        public Materials(JSONObject json) {
            // 物料全局id
            uuid = JsonUtils.getString("uuid", json);
            // 广告标题
            title = JsonUtils.getString("title", json);
            // 素材尺寸
            dimensions = JsonUtils.getString("dimensions", json);
            // 标准尺寸
            standardDimensions = JsonUtils.getString("standardDimensions", json);
            // 摘要
            JsonUtils.getString("summary", json);
            // 资源地址
            fileUrl = JsonUtils.getString("fileUrl", json);
            // fileUrlList is created only for a non-empty array, so it stays null otherwise. An
            // element that throws JSONException is printed and skipped.
            JSONArray array = JsonUtils.getJSONArray("fileUrlList", json);
            if (array != null && array.length() > 0) {
                int length = array.length();
                fileUrlList = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    try {
                        fileUrlList.add((String) array.get(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Prefers the list; otherwise takes the part of fileUrl before the first comma. Example:
         * "a.jpg,b.jpg" gives "a.jpg". An empty fileUrl gives "".
         */
        public String getFirstFileUrl() {
            if (fileUrlList != null && fileUrlList.size() > 0) {
                return fileUrlList.get(0);
            }

            if (TextUtils.isEmpty(fileUrl)) {
                return "";
            }
            return fileUrl.split(",")[0];
        }

        /**
         * Holds only the ad id as uuid, so getAdMaterialIds and the reports still have a material
         * id; every other field is null.
         */
        public Materials(String adId) {
            uuid = adId;
            title = null;
            dimensions = null;
            standardDimensions = null;
            fileUrl = null;
            fileUrlList = null;
        }
    }

    /**
     * App details for download ads. The normal constructor reads them from "appInfo", and the
     * league constructor fills them from league fields.
     */
    public static class AppInfo2 {

        public final long id;

        public final String name;

        public final String appPackage;

        public final String iconUrl;

        public final String downloadUrl;

        public final String channelTicket;

        public final String thirdStParam;

        public final String promoteSlogan;

        public final String downloadCount;

        public final String encryptParam;

        public final String privacyPolicyUrl;

        public final String description;

        public final String developer;

        public final String versionName;

        /** Page listing the app's permissions, shown with its important info. */
        public final String permissionUrl;

        public final long size;

        public final long versionCode;

        public final int installedShow;

        public final float score;

        public final boolean isInstalled;

        public AppInfo2(JSONObject json) {
            id = JsonUtils.getLong("id", json);
            name = JsonUtils.getString("name", json);
            appPackage = JsonUtils.getString("appPackage", json);
            iconUrl = JsonUtils.getString("iconUrl", json);
            downloadUrl = JsonUtils.getString("downloadUrl", json);
            // 文件大小(字节)
            size = JsonUtils.getLong("size", json);
            // 应用的versionCode
            versionCode = JsonUtils.getLong("versionCode", json);

            // 应用市场是否显示该app
            installedShow = JsonUtils.getIntOrZero("installedShow", json);
            // app的渠道票据
            channelTicket = JsonUtils.getString("channelTicket", json);
            // 透传参数
            thirdStParam = JsonUtils.getString("thirdStParam", json);
            // 应用推广语
            promoteSlogan = JsonUtils.getString("promoteSlogan", json);
            // 应用评分
            score = JsonUtils.getFloat("score", json);
            // 应用下载量
            downloadCount = JsonUtils.getString("downloadCount", json);
            // 加密参数
            encryptParam = JsonUtils.getString("encryptParam", json);

            // Checked once at parse time; installing or removing the app later does not change
            // this value.
            isInstalled = AppStatusManager.INSTANCE.isInstalled(appPackage);
            // 应用隐私政策
            privacyPolicyUrl = JsonUtils.getString("privacyPolicyUrl", json);
            // 应用简述
            description = JsonUtils.getString("description", json);
            // 应用开发者
            developer = JsonUtils.getString("developer", json);
            // 应用的versionName
            versionName = JsonUtils.getString("versionName", json);
            // 应用权限页
            permissionUrl = JsonUtils.getString("permissionUrl", json);
        }
    }

    /**
     * Video material. Serializable, so the String lists must stay serializable too.
     */
    public static class AdVideo implements Serializable {

        public final String videoId;

        public final int duration;

        public final String type;

        public final int bitrate;

        public final int width;

        public final int height;

        public final long size;

        public final String videoUrl;

        public final String title;

        public final String desc;

        public final String previewImgUrl;

        /**
         * These three lists start empty and are replaced only when the JSON holds a non-empty
         * array, so they are never null after construction.
         */
        public List<String> cacheImgUrls = new ArrayList<>();

        public List<String> cacheVideoUrls = new ArrayList<>();

        public List<String> previewImgUrlList = new ArrayList<>();

        public final int materialLevel;

        public AdVideo(JSONObject json) {

            videoId = JsonUtils.getString("videoId", json);

            duration = JsonUtils.getIntOrZero("duration", json);

            type = JsonUtils.getString("type", json);

            bitrate = JsonUtils.getIntOrZero("bitrate", json);

            width = JsonUtils.getIntOrZero("width", json);

            height = JsonUtils.getIntOrZero("height", json);

            size = JsonUtils.getLong("size", json);

            videoUrl = JsonUtils.getString("videoUrl", json);

            title = JsonUtils.getString("title", json);

            desc = JsonUtils.getString("desc", json);

            previewImgUrl = JsonUtils.getString("previewImgUrl", json);

            materialLevel = JsonUtils.getIntOrZero("materialLevel", json);

            JSONArray array = JsonUtils.getJSONArray("cacheImgUrls", json);
            if (array != null && array.length() > 0) {
                int length = array.length();
                cacheImgUrls = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    try {
                        cacheImgUrls.add((String) array.get(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            array = JsonUtils.getJSONArray("cacheVideoUrls", json);
            if (array != null && array.length() > 0) {
                int length = array.length();
                cacheVideoUrls = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    try {
                        cacheVideoUrls.add((String) array.get(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            array = JsonUtils.getJSONArray("previewImgUrlList", json);
            if (array != null && array.length() > 0) {
                previewImgUrlList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    try {
                        previewImgUrlList.add((String) array.get(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Prefers the list, then the part of previewImgUrl before the first comma. Unlike
         * Materials.getFirstFileUrl, it returns null rather than "" when nothing is set.
         */
        public String getPreviewImgUrl() {
            if (previewImgUrlList != null && previewImgUrlList.size() > 0) {
                return previewImgUrlList.get(0);
            }
            if (TextUtils.isEmpty(previewImgUrl)) {
                return null;
            }
            return previewImgUrl.split(",")[0];
        }
    }

    /**
     * Same as the full version with no screen-on offset, so __TS__ and __SERVERTS__ carry the
     * plain current times.
     */
    private void reportMonitorEvent(Context context, int type, int level,
            Map<String, String> adSepcialParams) {
        reportMonitorEvent(context, type, level, adSepcialParams, 0);
    }

    /**
     * Uploads every monitor URL whose type and level both match. The built-in time and IP
     * placeholders are filled first, then the caller's replacements, and the signature is added
     * last, because it is computed over the finished URL.
     */
    private void reportMonitorEvent(Context context, int type, int level,
            Map<String, String> adSepcialParams, int fromScreenOn) {
        for (MonitorUrl2 monitorUrl: monitorUrls) {
            if (monitorUrl.type == type && monitorUrl.level == level) {
                if (!TextUtils.isEmpty(monitorUrl.url)) {
                    String adTrackUrl = monitorUrl.url;
                    // Example: a current time of 1000000 with fromScreenOn 500 puts the encoded
                    // "999500" in place of __TS__.
                    adTrackUrl = adTrackUrl.replace("__TS__", ListenDataManager
                       .getEncodeString(String.valueOf(System.currentTimeMillis() - fromScreenOn)));
                    adTrackUrl = adTrackUrl.replace("__IP__", ListenDataManager.getEncodeString(IpUtils.getIp()));
                    // TimeSource returning 0 is treated as having no server time, and the device
                    // clock is used instead.
                    long serverTime = TimeSource.INSTANCE.now();
                    if (serverTime == 0) {
                        serverTime = System.currentTimeMillis();
                    }
                    adTrackUrl = adTrackUrl
                       .replace("__SERVERTS__", ListenDataManager.getEncodeString(String.valueOf(serverTime - fromScreenOn)));

                    // Each key is replaced as a literal substring, in the map's iteration order; a
                    // null map skips this step.
                    if (adSepcialParams != null) {
                       for (Map.Entry<String, String> entry : adSepcialParams.entrySet()) {
                          adTrackUrl = adTrackUrl.replace(entry.getKey(), entry.getValue());
                       }
                    }
                    // 本地补充加密串
                    if (monitorUrl.level == 1 || monitorUrl.level == 3) {
                        String secReqContent = Wave.getValueForGetRequest(context, adTrackUrl);
                        adTrackUrl = new StringBuilder().append(adTrackUrl).append("&s=")
                              .append(secReqContent).toString();
                    }
                    // Sent through StrictUploader, one upload per matching entry; an entry with an
                    // empty url sends nothing.
                    StrictUploader.getInstance().upload(adTrackUrl);
                }
            }
        }
    }

    /**
     * New-platform click tracking uses levels 3 and 4 with __SCENE__ set to "3", on top of the
     * click placeholders from getReplaceParams.
     */
    public void reportMonitorClickedNewPlatform(Context context, String adSpecialParams, String aduid) {
           Map<String, String> replaceParams = getReplaceParams(adSpecialParams);
           replaceParams.put("__SCENE__", String.valueOf(3));
           reportMonitorEvent(context, 3, 3, replaceParams);
           reportMonitorEvent(context, 3, 4, replaceParams);

    }

    /**
     * League ads upload each URL of every tracking entry with event 3. Normal ads fill the click
     * placeholders into type 3 monitor URLs at levels 1 and 2.
     */
    public void reportMonitorClicked(Context context, String adSpecialParams) {
        if (mIsLeague) {
            for (int i = 0; i < mAdObjectLeague.trackingList.size(); i++) {
                AdObjectLeague.TrackingListBean trackingListBean = mAdObjectLeague.trackingList.get(i);
                if (trackingListBean.trackingEvent == 3) {
                    for (int j = 0; j < trackingListBean.trackUrls.size(); j++) {
                        String clickParams = trackingListBean.trackUrls.get(j);
                        int clickArea = 0;
                        int horizontal = 0;
                        int vertical = 0;
                        try {
                            // The params are parsed again for each URL. If parsing fails,
                            // clickArea and the coordinates stay 0.
                            JSONObject jsonObject = new JSONObject(adSpecialParams);
                            clickArea = JsonUtils.getIntOrZero("clickarea", jsonObject);
                            horizontal = JsonUtils.getIntOrZero("x", jsonObject);
                            vertical = JsonUtils.getIntOrZero("y", jsonObject);
                        } catch (Exception ignore) {
                        }
                        clickParams = clickParams.replace("__TS__",
                                ListenDataManager.getEncodeString(String.valueOf(System.currentTimeMillis())));
                        clickParams = clickParams.replace("__IP__", ListenDataManager.getEncodeString(IpUtils.getIp()));
                        // Example: clickarea 0 becomes "1" and any other value becomes "2"; league
                        // URLs receive no signature and no __SERVERTS__.
                        clickParams = clickParams.replace("__CLICKAREA__", clickArea == 0 ? "1" : "2");
                        clickParams = clickParams.replace("__X__", String.valueOf(horizontal));
                        clickParams = clickParams.replace("__Y__", String.valueOf(vertical));
                        StrictUploader.getInstance().upload(clickParams);
                        VivoLog.debug(TAG, "  ReportLeagueClick");
                    }
                }
            }
        } else {
            Map<String, String> replaceParams = getReplaceParams(adSpecialParams);
            reportMonitorEvent(context, 3, 1, replaceParams);
            reportMonitorEvent(context, 3, 2, replaceParams);
        }
    }

    public void reportMonitorExposed(Context context, int[] location) {
        reportMonitorExposed(context, location, 0);
    }

    /**
     * fromScreenOn is subtracted from the __TS__ time in both branches. League ads use tracking
     * entries with event 2; normal ads use type 2 monitor URLs at levels 1 and 2.
     */
    public void reportMonitorExposed(Context context, int[] location, int fromScreenOn) {
        if (mIsLeague) {
            for (int i = 0; i < mAdObjectLeague.trackingList.size(); i++) {
                AdObjectLeague.TrackingListBean trackingListBean = mAdObjectLeague.trackingList.get(i);
                if (trackingListBean.trackingEvent == 2) {
                    for (int j = 0; j < trackingListBean.trackUrls.size(); j++) {
                        String exposeParams = trackingListBean.trackUrls.get(j);
                        exposeParams = exposeParams.replace("__TS__",
                                ListenDataManager.getEncodeString(String.valueOf(System.currentTimeMillis() - fromScreenOn)));
                        exposeParams = exposeParams.replace("__IP__", ListenDataManager.getEncodeString(IpUtils.getIp()));
                        StrictUploader.getInstance().upload(exposeParams);
                        VivoLog.debug(TAG, "  ReportLeagueExposure");
                    }
                }
            }
        } else {
            // The ad's view bounds fill the area placeholders only when location holds exactly
            // four values.
            Map<String, String> replaceParams = getReplaceViewLocationParams(location);
            reportMonitorEvent(context, 2, 1, replaceParams);
            reportMonitorEvent(context, 2, 2, replaceParams);
        }
    }

    /**
     * Incentive-video entrance exposure. materialid is the video id, or "" when there is none; the
     * same map goes to both reporters.
     */
    public void reportIncentiveVideoEntranceExposed() {
        Map<String, String> map = new HashMap<>();
        map.put("id", adUuid);
        map.put("positionid", positionId);
        map.put("token", token);
        map.put("materialid", adVideo != null &&
                   !TextUtils.isEmpty(adVideo.videoId) ? adVideo.videoId : "");
        DataReportUtil.reportTraceImmediate("025|009|02|216", 1, map);
        NovelReaderUtils.reportToCashTask("025|009|02|216", map);
    }

    /**
     * Same map as the entrance exposure report, sent under the click event id.
     */
    public void reportIncentiveVideoEntranceClick() {
      Map<String, String> map = new HashMap<>();
      map.put("id", adUuid);
      map.put("positionid", positionId);
      map.put("token", token);
      map.put("materialid", adVideo != null &&
                 !TextUtils.isEmpty(adVideo.videoId) ? adVideo.videoId : "");
      DataReportUtil.reportTraceImmediate("025|009|01|216", 1, map);
      NovelReaderUtils.reportToCashTask("025|009|01|216", map);
    }

    /**
     * Analytics click report. category is 2 for download ads and 1 otherwise. If adSepcialParams
     * cannot be parsed, click is "0" and button_name is "".
     */
    public void reportClicked(int subSpecies, String adSepcialParams, String scene) {
        int clickArea = 0;
        String buttonName = "";
        try {
            JSONObject jsonObject = new JSONObject(adSepcialParams);
            clickArea = JsonUtils.getIntOrZero("clickarea", jsonObject);
            // A button_name that is absent in the JSON leaves the "" default rather than storing
            // null in the map.
            if (JsonUtils.getString("button_name", jsonObject) != null) {
                buttonName = JsonUtils.getString("button_name", jsonObject);
            }
        } catch (Exception ignore) {
        }
        Map<String, String> map = new HashMap<>();
        map.put("click", String.valueOf(clickArea));
        map.put("id", adUuid);
        map.put("category", String.valueOf(isTypeOfDownloadAd() ? 2 : 1));
        map.put("sub2", String.valueOf(subSpecies));
        map.put("positionid", positionId);
        map.put("token", token);
        map.put("u", DeviceInfo.getInstance().getUdid());
        map.put("location", AppSharedPrefs.getInstance().getString(
                "com.vivo.browser.location_degree", ""));
        map.put("materialids", materials != null &&
                !TextUtils.isEmpty(materials.uuid) ? materials.uuid : "");
        map.put("scene", scene);
        map.put("button_name", buttonName);

        DataReportUtil
            .reportTraceImmediate("001|002|01|216", 1, map);

        NovelReaderUtils
            .reportToCashTask("001|002|01|216", map);
    }

    /**
     * Like reportClicked, but it also sends the material title, where null materials gives "", and
     * linkUrl, and it has no button_name.
     */
    public void reportClickedNewPlatform(Context context, int subSpecies, String adSepcialParams, String scene) {
        int clickArea = 0;
        try {
            JSONObject jsonObject = new JSONObject(adSepcialParams);
            clickArea = JsonUtils.getIntOrZero("clickarea", jsonObject);
        } catch (Exception ignore) {
        }
        Map<String, String> map = new HashMap<>();
        map.put("click", String.valueOf(clickArea));
        map.put("title", materials != null ? materials.title : "");
        map.put("url", linkUrl);
        map.put("id", adUuid);
        map.put("category", String.valueOf(isTypeOfDownloadAd() ? 2 : 1));
        map.put("sub2", String.valueOf(subSpecies));
        map.put("positionid", positionId);
        map.put("token", token);
        map.put("u", DeviceInfo.getInstance().getUdid());
        map.put("location", AppSharedPrefs.getInstance().getString(
                "com.vivo.browser.location_degree", ""));
        map.put("materialids", materials != null &&
                !TextUtils.isEmpty(materials.uuid) ? materials.uuid : "");
        map.put("scene", scene);
        DataReportUtil.reportTraceImmediate("013|002|95|216", 1, map);
        NovelReaderUtils.reportToCashTask("013|002|95|216",map);
    }

    /**
     * The caller's entries are copied first, so the fixed keys put afterwards overwrite any with
     * the same name.
     */
    public void reportExposed(int subSpecies, String adSepcialParams, Map<String, String> aSynParas) {
        Map<String, String> map = new HashMap<>();
        if (aSynParas != null) {
            map.putAll(aSynParas);
        }
        // expomutual and scene "5" are added only when adSepcialParams is non-empty and parses; a
        // parse failure adds neither.
        if (!TextUtils.isEmpty(adSepcialParams)) {
            try {
                JSONObject jsonObject = new JSONObject(adSepcialParams);
                map.put("expomutual", String.valueOf(JsonUtils.getIntOrZero("expomutual", jsonObject)));
                map.put("scene", String.valueOf(5));
            } catch (Exception ignore) {
            }
        }
        map.put("id", adUuid);
        map.put("time", String.valueOf(timestamp));
        map.put("category", String.valueOf(isTypeOfDownloadAd() ? 2 : 1));
        map.put("sub2", String.valueOf(subSpecies));
        map.put("positionid", positionId);
        map.put("token", token);
        map.put("u", DeviceInfo.getInstance().getUdid());
        map.put("location",
                AppSharedPrefs.getInstance().getString("com.vivo.browser.location_degree", ""));
        map.put("materialids", materials != null && !TextUtils.isEmpty(materials.uuid) ? materials.uuid : "");
        DataReportUtil.reportTraceImmediate("001|002|02|216", 1, map);
        NovelReaderUtils.reportToCashTask("001|002|02|216",map);
    }

    /**
     * Same as the full version with no extra caller parameters.
     */
    public void reportExposedNewPlatform(Context context, int subSpecies, String eventId, String adSepcialParams, String scene) {
        reportExposedNewPlatform(context, subSpecies, eventId, adSepcialParams, scene, null);
    }

    /**
     * Same map as reportExposed, but the event id and scene come from the caller, and duration is
     * added when it is set.
     */
    public void reportExposedNewPlatform(Context context, int subSpecies, String eventId, String adSepcialParams, String scene, Map<String, String> aSynParas) {
        Map<String, String> map = new HashMap<>();
        if (aSynParas != null) {
            map.putAll(aSynParas);
        }
        if (!TextUtils.isEmpty(adSepcialParams)) {
            try {
                JSONObject jsonObject = new JSONObject(adSepcialParams);
                map.put("expomutual", String.valueOf(JsonUtils.getIntOrZero("expomutual", jsonObject)));
            } catch (Exception ignore) {
            }
        }
        map.put("id", adUuid);
        map.put("time", String.valueOf(timestamp));
        map.put("category", String.valueOf(isTypeOfDownloadAd() ? 2 : 1));
        map.put("sub2", String.valueOf(subSpecies));
        map.put("positionid", positionId);
        map.put("token", token);
        map.put("u", DeviceInfo.getInstance().getUdid());
        map.put("location",
            AppSharedPrefs.getInstance().getString("com.vivo.browser.location_degree", ""));
        map.put("materialids", materials != null && !TextUtils.isEmpty(materials.uuid) ? materials.uuid : "");

        map.put("scene", scene);
        if (!TextUtils.isEmpty(duration)) {
            map.put("duration",duration);
        }
        DataReportUtil.reportTraceImmediate(eventId, 1, map);
        NovelReaderUtils.reportToCashTask(eventId,map);
    }

    /**
     * Silent receive report. materialids comes from materials.uuid, or from the video id when
     * materials is null, which only normal ads with fileFlag other than 5 or 10 can have.
     */
    public void reportReceiveAd() {
        Map<String, String> map = new HashMap<>();
        map.put("id",adUuid);
        map.put("positionid", positionId);
        map.put("token",token);
        if (materials == null) {
            map.put("materialids",adVideo.videoId);
        } else {
            map.put("materialids",materials.uuid);
        }
        map.put("fileFlag",String.valueOf(fileFlag));
        NovelReaderUtils.reportSilentEvent("00231|216",map);
    }

    /**
     * Sent only when the app info carries a non-empty channel ticket; otherwise nothing is
     * reported.
     */
    public void reportReceiveAdChannelTicket() {
        if (appInfo != null && !TextUtils.isEmpty(appInfo.channelTicket)) {
            Map<String, String> map = new HashMap<>();
            map.put("id",adUuid);
            map.put("positionid", positionId);
            map.put("token",token);
            map.put("package",appInfo.appPackage);
            map.put("thirdstparam", appInfo.thirdStParam);
            map.put("channelticket", appInfo.channelTicket);
            if (materials == null) {
                map.put("materialids",adVideo.videoId);
            } else {
                map.put("materialids",materials.uuid);
            }
            NovelReaderUtils.reportSilentEvent("00232|216",map);
        }
    }

    /**
     * Holds only positionId. A JSONException is printed and an empty object is returned.
     */
    public JSONObject toPositionJsonObject() {
          JSONObject jsonObject = new JSONObject();
          try {
              jsonObject.put("positionId", positionId);
          } catch (JSONException e) {
              e.printStackTrace();
          }
          return jsonObject;
    }

    // 解析点击类型和坐标，生成监测链接的替换参数
    private Map<String, String> getReplaceParams(String adSepcialParams) {
        // The -1 starting values mean "not read". They survive only when adSepcialParams fails to
        // parse, or when the JSON itself holds -1.
        int horizontal = 0;
        int vertical = 0;
        int clickArea = 0;
        int realHorizontal = -1;
        int realVertical = -1;
        int adleftHorizontal = -1;
        int adleftVertical = -1;
        int adrightHorizontal = -1;
        int adrightVertical = -1;
        try {
            JSONObject jsonObject = new JSONObject(adSepcialParams);
            clickArea = JsonUtils.getIntOrZero("clickarea", jsonObject);
            horizontal = JsonUtils.getIntOrZero("x", jsonObject);
            vertical = JsonUtils.getIntOrZero("y", jsonObject);
            realHorizontal = JsonUtils.getIntOrZero("real_x", jsonObject);
            realVertical = JsonUtils.getIntOrZero("real_y", jsonObject);
            adleftHorizontal = JsonUtils.getIntOrZero("lt_x", jsonObject);
            adleftVertical = JsonUtils.getIntOrZero("lt_y", jsonObject);
            adrightHorizontal = JsonUtils.getIntOrZero("rb_x", jsonObject);
            adrightVertical = JsonUtils.getIntOrZero("rb_y", jsonObject);
        } catch (Exception ignore) {
        }
        // Example: {"clickarea":1,"x":100,"y":200} gives __CLICKAREA__ "1", __X__ "100" and __Y__
        // "200". Unlike the league path, clickarea is passed through unmapped.
        Map<String, String> paramMaps = new HashMap<String, String>(10);
        paramMaps.put("__CLICKAREA__", String.valueOf(clickArea));
        paramMaps.put("__X__", String.valueOf(horizontal));
        paramMaps.put("__Y__", String.valueOf(vertical));

        // The real coordinates are added only as a pair, and the ad bounds only when all four
        // corners are known, so their placeholders are otherwise left in the URL unfilled.
        if (realHorizontal != -1 && realVertical != -1) {
           paramMaps.put("__REAL_X__", String.valueOf(realHorizontal));
           paramMaps.put("__REAL_Y__", String.valueOf(realVertical));
        }
        if (adleftHorizontal != -1 && adleftVertical != -1 && adrightHorizontal != -1 && adrightVertical != -1) {
           paramMaps.put("__AD_LT_X__", String.valueOf(adleftHorizontal));
           paramMaps.put("__AD_LT_Y__", String.valueOf(adleftVertical));
           paramMaps.put("__AD_RB_X__", String.valueOf(adrightHorizontal));
           paramMaps.put("__AD_RB_Y__", String.valueOf(adrightVertical));
        }
        return paramMaps;
    }

    /**
     * location must be ordered left-top x, left-top y, right-bottom x, right-bottom y. A null
     * array or one of any other length gives an empty map.
     */
    private Map<String, String> getReplaceViewLocationParams(int[] location) {
        Map<String, String> paramMaps = new HashMap<String, String>();
        if (location != null && location.length == 4) {
           paramMaps.put("__AD_LT_X__", String.valueOf(location[0]));
           paramMaps.put("__AD_LT_Y__", String.valueOf(location[1]));
           paramMaps.put("__AD_RB_X__", String.valueOf(location[2]));
           paramMaps.put("__AD_RB_Y__", String.valueOf(location[3]));
        }
        return paramMaps;
    }

    /**
     * Deep-link result tracking: __DP_RESULT__ is "0" on success and "1" on failure.
     */
    public void reportDeepLinkResult(boolean result) {
        if (mIsLeague) {
            for (int i = 0; i < mAdObjectLeague.trackingList.size(); i++) {
                AdObjectLeague.TrackingListBean trackingListBean = mAdObjectLeague.trackingList.get(i);
                if (trackingListBean.trackingEvent == 21) {
                    for (int j = 0; j < trackingListBean.trackUrls.size(); j++) {
                        String deepLinkParams = trackingListBean.trackUrls.get(j);
                        if (result) {
                            deepLinkParams = deepLinkParams.replace("__DP_RESULT__", "0");
                        } else {
                            deepLinkParams = deepLinkParams.replace("__DP_RESULT__", "1");
                            // League failures also fill __DP_REASON__: 3 when the package is
                            // installed, 2 when it is not.
                            int fail = AppStatusManager.INSTANCE.isInstalled(mAdObjectLeague.appPackage) ? 3 : 2;
                            deepLinkParams = deepLinkParams.replace("__DP_REASON__", String.valueOf(fail));
                        }

                        StrictUploader.getInstance().upload(deepLinkParams);
                        VivoLog.debug(TAG, "  ReportLeagueDeepLink");
                    }
                }
            }

        } else {
            // Normal ads use every type 21 URL at any level. Only __DP_RESULT__ and __TS__ are
            // filled, with no IP, server time or signature.
            for (MonitorUrl2 monitorUrl : monitorUrls) {
                String url = monitorUrl.url;
                if (!TextUtils.isEmpty(url) && monitorUrl.type == 21) {
                    if (result) {
                        url = url.replace("__DP_RESULT__", "0");
                    } else {
                        url = url.replace("__DP_RESULT__", "1");
                    }
                    url = url.replace("__TS__", ListenDataManager.getEncodeString(String.valueOf(System.currentTimeMillis())));
                    StrictUploader.getInstance().upload(url);
                    VivoLog.infoMaskUrl(TAG, "reportAdShow adShowUrl", url);
                }
            }
        }
    }

    /**
     * New-platform exposure tracking: level 3 URLs get the scene, the view stage and possibly the
     * duration, while level 4 URLs get only the built-in placeholders.
     */
    public void reportMonitorExposedNewPlatform(Context context, AdReportWorker.ReportAction reportAction) {
        Map<String, String> adSepcialParams = new HashMap<String, String>();
        String viewStage = "";
        // Relies on the declaration order of AdReportWorker.ReportAction: ordinal 0 gives stage
        // "1", ordinal 1 gives stage "2" plus the duration, and any other action leaves
        // __VIEWSTAGE__ empty. Reordering those constants changes the stage sent.
        switch (reportAction.ordinal()) {
            case 0:
                viewStage = "1";
                break;
            case 1:
                if (!TextUtils.isEmpty(duration)) {
                    adSepcialParams.put("__DURATION__", duration);
                }
                viewStage = "2";
                break;
            default:
                break;
        }
        adSepcialParams.put("__SCENE__", String.valueOf(3));
        adSepcialParams.put("__VIEWSTAGE__", viewStage);
        // Level 3 is signed in reportMonitorEvent; level 4 is not.
        reportMonitorEvent(context, 2, 3, adSepcialParams);
        // Level 4 URLs are skipped for exposureEnd, so they are sent once for the other actions
        // only.
        if (!AdReportWorker.ReportAction.exposureEnd.equals(reportAction)) {
            reportMonitorEvent(context, 2, 4, null);
        }
    }

}
